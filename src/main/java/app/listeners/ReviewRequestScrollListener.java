/*
 * Loads the next page of review requests when a downward scroll nears the end of the list, using
 * paging fields kept on the activity.
 */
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
            // As assigned, firstVisibleItem holds the total item count and previousTotalItemCount
            // holds the first visible position.
            activity.visibleItemCount = ReviewRequestActivity.getLayoutManager(activity).getChildCount();
            activity.firstVisibleItem = ReviewRequestActivity.getLayoutManager(activity).getItemCount();
            activity.previousTotalItemCount = ReviewRequestActivity.getLayoutManager(activity).findFirstVisibleItemPosition();

            if (!activity.canLoadMore) {
                if (!activity.reachedEnd) {
                    // Example: 5 children shown from position 15 sum to 20, so with 20 items a
                    // load starts; canLoadMore then blocks further loads until it is cleared.
                    if (activity.visibleItemCount + activity.previousTotalItemCount >= activity.firstVisibleItem) {
                        activity.canLoadMore = true;
                        ReviewRequestActivity.refreshRequests(activity);
                    }
                }
            }
        }
    }
}
