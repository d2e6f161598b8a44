/*
 * Submits a product suggestion when the name is valid and the network is up.
 */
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
        // The else branch runs when either the name check or the network check fails.
        if (SuggestProductActivity.validateProductName(activity) && app.common.NetworkUtils.isNetworkAvailable(activity)) {
            activity.new SubmitSuggestionTask().execute();
        } else {
            app.common.NetworkUtils.showNoNetworkMessage(view, view.getContext());
        }
    }
}
