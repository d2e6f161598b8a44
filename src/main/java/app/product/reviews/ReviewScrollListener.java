/*
 * Watches downward scrolling of a list owned by a ReviewListFragment and asks that fragment for
 * another page once the end of the list is in view. On each downward scroll it copies the layout
 * manager's child count, item count and first visible position into the fragment through its
 * static accessors. If the fragment's hasMore and isNoMore flags are both false and the bottom is
 * reached, it sets hasMore true and calls triggerLoad.
 */
package app.product.reviews;

import androidx.recyclerview.widget.RecyclerView;

public class ReviewScrollListener extends RecyclerView.OnScrollListener {
    public final ReviewListFragment fragment;

    public ReviewScrollListener(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A dy of zero or less, meaning upward or purely horizontal movement, never starts a load.
        if (dy > 0) {
            // User is scrolling downward
            ReviewListFragment.setVisibleItemCount(fragment, ReviewListFragment.getLayoutManager(fragment).getChildCount());
            ReviewListFragment.setTotalItemCount(fragment, ReviewListFragment.getLayoutManager(fragment).getItemCount());
            ReviewListFragment.setFirstVisibleItem(fragment, ReviewListFragment.getLayoutManager(fragment).findFirstVisibleItemPosition());

            if (!ReviewListFragment.hasMore(fragment) && !ReviewListFragment.isNoMore(fragment)) {
                int visibleItemCount = ReviewListFragment.getVisibleItemCount(fragment);
                int firstVisibleItem = ReviewListFragment.getFirstVisibleItem(fragment);
                int totalItemCount = ReviewListFragment.getTotalItemCount(fragment);

                // For example, 4 visible plus first visible 16 reaches a total of 20, so a load starts.
                if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                    // Setting hasMore before the load keeps later scroll events from failing the
                    // check above and starting a second load while this flag stays true.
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
