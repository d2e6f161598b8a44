/*
 * Click handler that calls loadReviews on the owning UserReviewActivity, so tapping the view
 * requests reviews again.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.UserReviewActivity;

public class UserReviewClickListener implements View.OnClickListener {
    public final UserReviewActivity activity;

    public UserReviewClickListener(UserReviewActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.loadReviews();
    }
}
