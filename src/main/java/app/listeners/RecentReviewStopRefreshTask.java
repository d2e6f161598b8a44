/*
 * Runnable that turns off the recent-reviews pull-to-refresh indicator when it runs, so it can be
 * posted to clear the spinner later.
 */
package app.listeners;

import com.org.xperto.activities.RecentReviewActivity;

public class RecentReviewStopRefreshTask
    implements Runnable
{
    public final RecentReviewActivity activity;

    public RecentReviewStopRefreshTask(RecentReviewActivity recentreviewactivity)
    {
        activity = recentreviewactivity;
    }

    @Override
    public void run()
    {
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
