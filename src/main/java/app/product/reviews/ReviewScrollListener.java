package app.product.reviews;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs the same end-of-list check for ReviewListFragment through its static accessors.
 */
public class ReviewScrollListener extends RecyclerView.OnScrollListener {
    public final ReviewListFragment fragment;

    public ReviewScrollListener(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            // User is scrolling downward
            ReviewListFragment.setOffset(fragment, ReviewListFragment.getLayoutManager(fragment).getChildCount());
            ReviewListFragment.setPageSize(fragment, ReviewListFragment.getLayoutManager(fragment).getItemCount());
            ReviewListFragment.setPageNumber(fragment, ReviewListFragment.getLayoutManager(fragment).findFirstVisibleItemPosition());

            if (!ReviewListFragment.hasMore(fragment) && !ReviewListFragment.isNoMore(fragment)) {
                int offset = ReviewListFragment.getOffset(fragment);
                int pageNumber = ReviewListFragment.getPageNumber(fragment);
                int pageSize = ReviewListFragment.getPageSize(fragment);

                // For example, offset 4 plus pageNumber 16 reaches pageSize 20, so a load starts.
                if (offset + pageNumber >= pageSize) {
                    // Set before triggering, so that scroll events during the load fail the check
                    // above.
                    ReviewListFragment.setHasMore(fragment, true);
                    ReviewListFragment.triggerLoad(fragment);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // No action needed
    }
}
