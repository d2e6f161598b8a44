/*
 * Pages in more recent reviews as the user scrolls down, and enables swipe-to-refresh only while
 * the first item is fully visible. It writes the visible, total and first-visible counts into the
 * activity's public fields. Setting canLoadMore to true marks a fetch as started, and that blocks
 * further fetches until it is cleared.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.RecentReviewActivity;

/**
 * listens for screen scroll
 * to fetch new data when low
 */
public class RecentReviewScrollListener extends RecyclerView.OnScrollListener{
    public final RecentReviewActivity activity;

    public RecentReviewScrollListener(RecentReviewActivity a) {
        activity = a;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            activity.visibleItemCount = activity.layoutManager.getChildCount();
            activity.totalItemCount = activity.layoutManager.getItemCount();
            activity.firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();

            if (!activity.canLoadMore && !activity.reachedEnd) {
                // Example: 5 rows visible from position 15 of 20 items gives 20 >= 20, so the last
                // row is on screen and the next page is fetched.
                if ((activity.visibleItemCount + activity.firstVisibleItem)
                        >= activity.totalItemCount) {
                    activity.canLoadMore = true;
                    activity.fetchRecentReviews();
                }
            }
        }
        // Checked on every scroll in either direction, so pull-to-refresh is possible only at the
        // very top.
        if (activity.layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            activity.swipeRefreshLayout.setEnabled(true);
        } else {
            activity.swipeRefreshLayout.setEnabled(false);
        }
    }
}
