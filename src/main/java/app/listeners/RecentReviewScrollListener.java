package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.RecentReviewActivity;

/**
 * listens for screen scroll
 * to fetch new data when low
 */
public class RecentReviewScrollListener extends RecyclerView.m{
    /**
     * Only stored here; the counts, paging flags and refresh layout all live on the activity.
     */
    public final RecentReviewActivity activity;

    public RecentReviewScrollListener(RecentReviewActivity a) {
        activity = a;
    }

    /**
     * Counts are refreshed and paging is checked only on downward scrolls. A dy of zero or less
     * skips to the refresh toggle.
     */
    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            RecentReviewActivity.setVisibleItemCount(activity, RecentReviewActivity.getLayoutManager(activity).e());
            RecentReviewActivity.setTotalItemCount(activity, RecentReviewActivity.getLayoutManager(activity).j());
            RecentReviewActivity.setPastVisibleItems(activity, RecentReviewActivity.getLayoutManager(activity).H());

            if (!RecentReviewActivity.isLoading(activity) && !RecentReviewActivity.isLastPage(activity)) {
                // Loads when the visible items plus those scrolled past reach the total, e.g. 5 +
                // 15 >= 20.
                if ((RecentReviewActivity.getVisibleItemCount(activity) + RecentReviewActivity.getPastVisibleItems(activity))
                        >= RecentReviewActivity.getTotalItemCount(activity)) {
                    // Set before the request so further scroll events do not start a second load.
                    RecentReviewActivity.setLoading(activity, true);
                    RecentReviewActivity.loadMoreReviews(activity);
                }
            }
        }
        // Runs on every scroll event, whatever the direction.
        if (RecentReviewActivity.getLayoutManager(activity).G() == 0) {
            RecentReviewActivity.getRefreshLayout(activity).setEnabled(true);
        } else {
            RecentReviewActivity.getRefreshLayout(activity).setEnabled(false);
        }
    }
}
