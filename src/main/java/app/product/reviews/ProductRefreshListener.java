/*
 * Reloads a product's reviews from the first page when the user pulls down to refresh.
 */
package app.product.reviews;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

// Swipe-to-refresh listener for ProductDetailFragment; reloads reviews from the start.
class ProductRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProductDetailFragment detailFragment;

    ProductRefreshListener(ProductDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor first makes the request ask for the first page, and ReviewsLoadTask
        // then replaces the list instead of appending to it.
        detailFragment.lastReviewId = "";
        detailFragment.requestReviews(detailFragment.lastReviewId, false);
    }
}
