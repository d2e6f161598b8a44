/*
 * Swipe-to-refresh reloads the review requests from the start.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.org.xperto.activities.ReviewRequestActivity;

public class ReviewRequestRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ReviewRequestActivity activity;

    public ReviewRequestRefreshListener(ReviewRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Clearing the last id and both paging flags restarts paging, so the scroll listener can
        // load pages again after an earlier end.
        activity.lastRequestId = "";
        activity.canLoadMore = false;
        activity.reachedEnd = false;
        ReviewRequestActivity.refreshRequests(activity);
    }
}
