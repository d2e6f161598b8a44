/*
 * Drives endless-scroll paging for ExpertReviewsFragment by reading and writing that fragment's
 * fields directly. On each downward scroll it copies the layout manager's counts into the
 * fragment. It calls fetchReviews when the last visible row reaches the end and no load is running
 * or finished.
 */
package app.product.reviews;

import androidx.recyclerview.widget.RecyclerView;

// Listener for endless-scroll paging in expert reviews.
class ReviewPagingListener extends RecyclerView.OnScrollListener {
    private final ExpertReviewsFragment pagingController;

    ReviewPagingListener(ExpertReviewsFragment controller) {
        this.pagingController = controller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) //check for scroll down
        {
            pagingController.visibleItemCount = pagingController.layoutManager.getChildCount();
            pagingController.totalItemCount = pagingController.layoutManager.getItemCount();
            pagingController.firstVisibleItem = pagingController.layoutManager.findFirstVisibleItemPosition();

            // loading blocks a second request while one is running, and endReached stops paging
            // once set.
            if (!pagingController.loading && !pagingController.endReached) {
                // With firstVisibleItem 8, visibleItemCount 4 and totalItemCount 12, the sum 12
                // reaches the total and the next page is fetched.
                if ((pagingController.firstVisibleItem + pagingController.visibleItemCount) >= pagingController.totalItemCount) {
                    // Set before fetchReviews so scroll events during the request are ignored.
                    pagingController.loading = true;
                    pagingController.fetchReviews();
                }
            }
        }
    }
}
