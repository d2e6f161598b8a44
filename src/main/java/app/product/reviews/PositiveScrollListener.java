/*
 * Asks the owning fragment for the next page as the user scrolls down, guarded by its loading and
 * endReached flags.
 */
package app.product.reviews;

import androidx.recyclerview.widget.RecyclerView;

class PositiveScrollListener extends RecyclerView.OnScrollListener {
    private final PositiveReviewsFragment owner;

    PositiveScrollListener(PositiveReviewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls count, which is when dy is positive.
        if (dy > 0) {
            owner.visibleItemCount = owner.layoutManager.getChildCount();
            owner.totalItemCount = owner.layoutManager.getItemCount();
            owner.firstVisibleItem = owner.layoutManager.findFirstVisibleItemPosition();

            // Request the next page once the last item comes into view
            if (!owner.loading && !owner.endReached && (owner.visibleItemCount + owner.firstVisibleItem) >= owner.totalItemCount) {
                // For example, 5 visible items starting at position 15 of 20 give 20 >= 20.
                // Setting loading first stops later scroll events from requesting the same page
                // again.
                owner.loading = true;
                owner.fetchReviews();
            }
        }
    }
}
