/*
 * Submits a review together with a new product. When the network is up and validateInput passes,
 * it shows the loading dialog and starts SubmitReviewTask; without network, a message appears on
 * the root layout.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.AddProductByUserActivity;

import app.animation.ActionLogger;

public class AddReviewProductClickListener implements View.OnClickListener {

    public final AddProductByUserActivity activity;

    public AddReviewProductClickListener(AddProductByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The network check runs before tracking. Tracking runs before validation, so invalid
        // submits are still logged.
        if (app.common.NetworkUtils.isNetworkAvailable(activity)) {
            ActionLogger.track(activity.tag + " Add Review and Product");
            // When validation fails, nothing more happens here, and the loading dialog stays
            // hidden.
            if (AddProductByUserActivity.validateInput(activity)) {
                activity.loadingDialog.show();
                activity.new SubmitReviewTask().execute();
            }
        } else app.common.NetworkUtils.showNoNetworkMessage(activity.rootLayout, activity);
    }
}
