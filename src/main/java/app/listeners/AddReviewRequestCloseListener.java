/*
 * Closes the review-request screen on click, setting the fade window animation first so the
 * activity finishes with that transition, with no prompt about typed text.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.R;
import com.org.xperto.activities.AddReviewRequestActivity;

public class AddReviewRequestCloseListener implements View.OnClickListener {

    public final AddReviewRequestActivity activity;

    public AddReviewRequestCloseListener(AddReviewRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        activity.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        activity.finish();
    }
}
