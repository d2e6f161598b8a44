/*
 * Drives paging for AverageReviewFragment from scroll events. On each downward scroll it copies
 * the layout manager's child count, item count and first visible position into the fragment's
 * public fields, then calls loadReviews once the visible range reaches the last item. hasMore and
 * isLoading live on the fragment and act as a shared lock: once this listener sets hasMore, no
 * further load starts until the fragment turns it off.
 */
package app.product.reviews;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Requests the next page of AverageReviewFragment when a downward scroll reaches the end of the
 * list.
 */
public class AverageReviewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Its layoutManager is read on every downward scroll, so it must be assigned before scrolling
     * begins.
     */
    public final AverageReviewFragment fragment;

    public AverageReviewScrollListener(AverageReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            // Scrolling downward
            fragment.visibleItemCount = fragment.layoutManager.getChildCount();
            fragment.totalItemCount = fragment.layoutManager.getItemCount();
            fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();

            // Both flags false means no request is running. hasMore is set true before loading, so
            // further scroll events skip until the response clears it.
            if (!fragment.hasMore && !fragment.isLoading) {

                // For example, visibleItemCount 5 plus firstVisibleItem 15 reaches totalItemCount
                // 20, so a load starts.
                if (fragment.visibleItemCount + fragment.firstVisibleItem >= fragment.totalItemCount) {
                    fragment.hasMore = true;
                    fragment.loadReviews();
                }
            }
        }
    }
}
