/*
 * Requests the next page of reviews once a downward scroll brings the last item into view. It does
 * nothing while canLoadMore flags a load or isLastPage is set. The counts are written to the
 * activity's public fields before the test.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.UserReviewActivity;

public class UserReviewScrollListener extends RecyclerView.OnScrollListener{
    public final UserReviewActivity activity;


    public UserReviewScrollListener(UserReviewActivity a) {
        activity = a;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            activity.visibleItemCount = activity.layoutManager.getChildCount();
            activity.totalItemCount = activity.layoutManager.getItemCount();
            activity.pastVisibleItems = activity.layoutManager.findFirstVisibleItemPosition();

            if (!activity.canLoadMore && !activity.isLastPage) {
                // Example: 8 rows visible from position 22 of 30 items gives 30 >= 30 and starts a
                // load; from position 21 it gives 29 and waits.
                if ((activity.visibleItemCount + activity.pastVisibleItems)
                        >= activity.totalItemCount) {
                    // Set before loadReviews so further scroll events do not trigger it again.
                    activity.canLoadMore = true;
                    activity.loadReviews();
                }
            }
        }
    }
}
