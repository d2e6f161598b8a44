/*
 * Loads the next review page when the user scrolls down to the bottom of ProductDetailFragment's
 * NestedScrollView.
 */
package app.product.reviews;

import androidx.core.widget.NestedScrollView;

// Scroll listener for ProductDetailFragment's reviews NestedScrollView; loads the next page at the bottom.
class ProductScrollListener implements NestedScrollView.OnScrollChangeListener {
    private final ProductDetailFragment detailFragment;

    ProductScrollListener(ProductDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (v.getChildAt(v.getChildCount() - 1) != null) {
            // The bottom is reached when scrollY is at least the child's height minus the view's
            // height. A 2000-pixel child in an 800-pixel view triggers at scrollY 1200. Only
            // downward scrolls with the gate open count.
            if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY && !detailFragment.hasMore) {
                detailFragment.requestReviews(detailFragment.lastReviewId, false);
                // Closing the gate right after the request stops further scroll events from
                // sending duplicates. ReviewsLoadTask reopens it when a page arrives.
                detailFragment.hasMore = true;
            }
        }

    }
}
