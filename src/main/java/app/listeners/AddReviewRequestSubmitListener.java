/*
 * Starts submission of a review request on click.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.AddReviewRequestActivity;

public class AddReviewRequestSubmitListener implements View.OnClickListener {

    public final AddReviewRequestActivity activity;

    public AddReviewRequestSubmitListener(AddReviewRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        // The progress dialog is shown before the task starts; the task is an inner class, so it
        // is created through the activity instance.
        AddReviewRequestActivity.getProgressDialog(activity).show();
        activity.new SubmitReviewRequestTask().execute();
    }
}
