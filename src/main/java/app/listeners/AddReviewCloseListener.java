/*
 * Closes the add-review screen on click, first switching the window animation to the fade style so
 * the finish plays that transition.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.R;
import com.org.xperto.activities.AddReviewActivity;

public class AddReviewCloseListener implements View.OnClickListener {

    public final AddReviewActivity activity;

    public AddReviewCloseListener(AddReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        activity.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        activity.finish();
    }
}
