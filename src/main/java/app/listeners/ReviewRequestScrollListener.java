package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.ReviewRequestActivity;

public class ReviewRequestScrollListener extends RecyclerView.OnScrollListener {

    public final ReviewRequestActivity activity;

    public ReviewRequestScrollListener(ReviewRequestActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView aRecyclerView, int aDx, int aDy) {
        // Load the next page when scrolling down near the end of the list
        if (aDy > 0) {
            // Counts are read only on downward scrolls; upward or purely sideways scrolls change
            // nothing.
            ReviewRequestActivity.setVisibleItemCount(activity, ReviewRequestActivity.getLayoutManager(activity).e());
            ReviewRequestActivity.setFirstVisibleItem(activity, ReviewRequestActivity.getLayoutManager(activity).j());
            ReviewRequestActivity.setPreviousTotalItemCount(activity, ReviewRequestActivity.getLayoutManager(activity).H());

            // canLoadMore is set true before refreshing, so further scrolls start no other load
            // until it is cleared again.
            if (!ReviewRequestActivity.isCanLoadMore(activity)) {
                // Once the end is reached, scrolling never triggers a load until a refresh clears
                // the flag.
                if (!ReviewRequestActivity.isReachedEnd(activity)) {
                    if (ReviewRequestActivity.getVisibleItemCount(activity) + ReviewRequestActivity.getPreviousTotalItemCount(activity) >= ReviewRequestActivity.getFirstVisibleItem(activity)) {
                        ReviewRequestActivity.setCanLoadMore(activity, true);
                        ReviewRequestActivity.refreshRequests(activity);
                    }
                }
            }
        }
    }
}
