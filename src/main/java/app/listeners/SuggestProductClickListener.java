package app.listeners;

import android.view.View;

import com.org.xperto.activities.SuggestProductActivity;

public class SuggestProductClickListener implements View.OnClickListener {

    public final SuggestProductActivity activity;

    public SuggestProductClickListener(SuggestProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The else branch runs when either the name check or the b_2.b check fails.
        if (SuggestProductActivity.validateProductName(activity) && d.g.b.a.d.d.a.b_2.b(activity)) {
            activity.new SuggestProductTask(null).execute();
        } else {
            d.g.b.a.d.d.a.b_2.b(view);
        }
    }
}
