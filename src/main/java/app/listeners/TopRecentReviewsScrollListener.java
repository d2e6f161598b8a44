/*
 * Tracks scroll state on the top-reviews list and keeps pull-to-refresh usable only when the list
 * is at its top. Counts are copied into the screen only on downward scrolls, but the refresh
 * switch runs on every scroll event.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.TopRecentReviews;

public class TopRecentReviewsScrollListener extends RecyclerView.OnScrollListener
{
    public final TopRecentReviews reviews;

    public TopRecentReviewsScrollListener(TopRecentReviews topRecentReviews)
    {
        reviews = topRecentReviews;
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j)
    {
        if (j > 0)
        {
            // Stores the visible child count, the total item count and the first visible position;
            // this listener itself never starts a load.
            TopRecentReviews.setVisibleItemCount(reviews, TopRecentReviews.getLayoutManager(reviews).getChildCount());
            TopRecentReviews.setTotalItemCount(reviews, TopRecentReviews.getLayoutManager(reviews).getItemCount());
            TopRecentReviews.setPastVisibleItems(reviews, TopRecentReviews.getLayoutManager(reviews).findFirstVisibleItemPosition());
        }
        // pull-to-refresh is enabled only at position 0 of the layout manager
        if (TopRecentReviews.getLayoutManager(reviews).findFirstCompletelyVisibleItemPosition() == 0)
        {
            TopRecentReviews.getSwipeRefreshLayout(reviews).setEnabled(true);
            return;
        } else
        {
            TopRecentReviews.getSwipeRefreshLayout(reviews).setEnabled(false);
            return;
        }
    }
}
