/*
 * Routes bottom-navigation taps on the question screen to other screens: each known item logs a
 * tracking label built from the screen's tag, then starts its activity. Returning true for a
 * handled item lets the navigation view mark it selected; any other item id returns false.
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

public class QuestionBottomNavListener
    implements BottomNavigationView.OnNavigationItemSelectedListener
{

    public final QuestionActivity activity;

    public QuestionBottomNavListener(QuestionActivity questionactivity)
    {
        activity = questionactivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuitem)
    {
        switch (menuitem.getItemId())
        {
            case R.id.bottom_nav_home2:
            {
                QuestionActivity currentActivity = activity;
                ActionLogger.track(QuestionActivity.getTag(activity) + " RecentReview");
                // Home and review-request use the application context with a plain startActivity.
                Intent intent = new Intent(activity.getApplicationContext(), RecentReviewActivity.class);
                activity.startActivity(intent);
                return true;
            }
            case R.id.bottom_nav_reviewReq:
            {
                QuestionActivity currentActivity = activity;
                // The tracked label here is "My Notification" while the target is
                // ReviewRequestActivity.
                ActionLogger.track(QuestionActivity.getTag(activity) + " My Notification");
                Intent intent = new Intent(activity.getApplicationContext(), ReviewRequestActivity.class);
                activity.startActivity(intent);
                return true;
            }
            case R.id.bottom_nav_topReviews2:
            {
                QuestionActivity currentActivity = activity;
                ActionLogger.track(QuestionActivity.getTag(activity) + " Top Reviews");
                // Top Reviews is built with the activity as context and started for a result with
                // request code 10, so the outcome comes back to this activity's onActivityResult.
                Intent intent = new Intent(activity, TopRecentReviews.class);
                activity.startActivityForResult(intent, 10);
                return true;
            }
            default:
                return false;
        }
    }
}
