package app.animation;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import d.g.b.a.d.d.a.b_2;

/**
 * The context passed in is held for as long as this listener lives.
 */
public final class ConnectivityClickListener implements View.OnClickListener {
    public final Context context;

    public ConnectivityClickListener(final Context context1) {
        this.context = context1;
    }

    @Override
    public void onClick(final View view) {
        // A true result from b_2.b shows the connected message. Any other result shows the
        // settings hint.
        if (b_2.b(this.context)) {
            Snackbar.make(view, (CharSequence) "Connected with Internet", Snackbar.LENGTH_LONG).f();
        } else {
            Snackbar.make(view, (CharSequence) "Check Your Internet Setting", Snackbar.LENGTH_LONG).f();
        }
    }
}
