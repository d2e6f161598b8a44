/*
 * Handles cancel on the review-request form: logs the action with the activity's tag, then either
 * asks before leaving or closes outright.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.AddReviewRequestActivity;

import app.animation.ActionLogger;

public class AddReviewRequestCancelListener implements View.OnClickListener {

    public final AddReviewRequestActivity activity;

    public AddReviewRequestCancelListener(AddReviewRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        ActionLogger.track(AddReviewRequestActivity.getTag(activity) + " Cancel create review");
        // Any typed comment, even whitespace only, since the text is not trimmed, brings up the
        // exit prompt instead of finishing.
        if (!AddReviewRequestActivity.getCommentEditText(activity).getText().toString().isEmpty()) {
            AddReviewRequestActivity.showExitPrompt(activity);
        } else {
            activity.finish();
        }
    }
}
