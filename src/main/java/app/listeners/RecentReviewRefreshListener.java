package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.org.xperto.activities.RecentReviewActivity;

/**
 * Restarts review paging from a reset state.
 */
public class RecentReviewRefreshListener
    implements SwipeRefreshLayout.OnRefreshListener
{

    public final RecentReviewActivity activity;

    public RecentReviewRefreshListener(RecentReviewActivity recentreviewactivity)
    {
        activity = recentreviewactivity;
    }

    @Override
    public void onRefresh()
    {
        // All three paging fields are reset before fetchRecentReviews, so the load sees the reset state.
        activity.lastReviewId = "";
        activity.canLoadMore = false;
        activity.reachedEnd = false;
        activity.fetchRecentReviews();
    }
}
