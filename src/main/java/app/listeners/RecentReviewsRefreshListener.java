/*
 * On swipe refresh, clears the last review id and sets both paging flags to false before calling
 * reloadReviews, so the reload runs with that reset state.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.org.xperto.activities.TopRecentReviews;

public class RecentReviewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final TopRecentReviews reviews;

    public RecentReviewsRefreshListener(TopRecentReviews reviews) {
        this.reviews = reviews;
    }

    @Override
    public void onRefresh() {
        TopRecentReviews.setLastReviewId(reviews, "");
        TopRecentReviews.setCheckLastReviewIdOfItem(reviews, false);
        TopRecentReviews.setNetworkRequest(reviews, false);
        TopRecentReviews.reloadReviews(reviews);
    }
}
