/*
 * Handles the bottom navigation on the review request screen. Each known item logs an action with
 * the activity's tag and opens its screen, returning true so the item is shown as selected; any
 * other id returns false.
 */
package app.listeners;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.org.xperto.R;
import com.org.xperto.activities.QuestionActivity;
import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.ReviewRequestActivity;
import com.org.xperto.activities.TopRecentReviews;

import app.animation.ActionLogger;

public class ReviewRequestNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final ReviewRequestActivity activity;

    public ReviewRequestNavListener(ReviewRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem aItem) {
        switch (aItem.getItemId()) {
            case R.id.bottom_nav_home2:
                ActionLogger.track(ReviewRequestActivity.getTag(activity) + " Home");
                Intent homeIntent = new Intent(activity, RecentReviewActivity.class);
                // Home and Top Reviews start with request code 10, so their result comes back to
                // this activity's onActivityResult.
                activity.startActivityForResult(homeIntent, 10);
                return true;
            case R.id.bottom_nav_topReviews2:
                ActionLogger.track(ReviewRequestActivity.getTag(activity) + " Top Reviews");
                Intent topReviewsIntent = new Intent(activity, TopRecentReviews.class);
                activity.startActivityForResult(topReviewsIntent, 10);
                return true;
            case R.id.bottom_nav_question2:
                ActionLogger.track(ReviewRequestActivity.getTag(activity) + " Questions");
                // Questions opens with a plain start from the application context, so no result
                // comes back.
                Intent questionIntent = new Intent(activity.getApplicationContext(), QuestionActivity.class);
                activity.startActivity(questionIntent);
                return true;
        }
        return false;
    }
}
