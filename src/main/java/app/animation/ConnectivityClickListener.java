package app.animation;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.common.NetworkUtils;

/**
 * The context passed in is held for as long as this listener lives.
 */
public final class ConnectivityClickListener implements View.OnClickListener {
    public final Context context;

    public ConnectivityClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final View view) {
        // A true result from isNetworkAvailable shows the connected message. Any other result shows the
        // settings hint.
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            Snackbar.make(view, "Connected with Internet", Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(view, "Check Your Internet Setting", Snackbar.LENGTH_LONG).show();
        }
    }
}
