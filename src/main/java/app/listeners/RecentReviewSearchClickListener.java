/*
 * Opens the product search dashboard from the recent-reviews screen after logging the action; it
 * is started for a result with request code 10, so the activity's onActivityResult receives what
 * the dashboard returns.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.dashboard.DashboardActivity;

import app.animation.ActionLogger;

public class RecentReviewSearchClickListener
    implements android.view.View.OnClickListener
{

    public final RecentReviewActivity activity;

    public RecentReviewSearchClickListener(RecentReviewActivity recentreviewactivity)
    {
        activity = recentreviewactivity;
    }

    @Override
    public void onClick(View view)
    {
        RecentReviewActivity currentActivity = activity;
        ActionLogger.track(activity.tag + " Search products");
        Intent intent = new Intent(activity, DashboardActivity.class);
        activity.startActivityForResult(intent, 10);
    }
}
