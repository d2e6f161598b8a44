/*
 * Bottom-navigation handler on the top recent reviews screen. Each of the three items logs the tag
 * plus its label and then opens its screen.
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

public class TopRecentReviewsNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final TopRecentReviews reviews;

    public TopRecentReviewsNavListener(TopRecentReviews reviews) {
        this.reviews = reviews;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.bottom_nav_home2:
                ActionLogger.track(TopRecentReviews.getTag(reviews) + " Home");
                Intent intent1 = new Intent(reviews, RecentReviewActivity.class);
                // Home opens with request code 10, so a result can come back to this screen. The
                // other two items use a plain startActivity.
                reviews.startActivityForResult(intent1, 10);
                // Returning true marks the item as selected in the bar.
                return true;
            case R.id.bottom_nav_question2:
                ActionLogger.track(TopRecentReviews.getTag(reviews) + " Questions");
                Intent intent2 = new Intent(reviews, QuestionActivity.class);
                reviews.startActivity(intent2);
                return true;
            case R.id.bottom_nav_reviewReq:
                ActionLogger.track(TopRecentReviews.getTag(reviews) + " Review Requests");
                // This intent is built from the application context rather than the activity.
                Intent intent = new Intent(reviews.getApplicationContext(), ReviewRequestActivity.class);
                reviews.startActivity(intent);
                return true;
        }
        // Unknown ids return false, so the selection stays unchanged.
        return false;
    }
}
