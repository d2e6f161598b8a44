package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.UserReviewActivity;

public class UserReviewScrollListener extends RecyclerView.m{
    public final UserReviewActivity activity;


    public UserReviewScrollListener(UserReviewActivity a) {
        activity = a;
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls refresh the counts and may trigger a reload.
        if (dy > 0) {
            UserReviewActivity.setVisibleItemCount(activity, UserReviewActivity.getLayoutManager(activity).e());
            UserReviewActivity.setTotalItemCount(activity, UserReviewActivity.getLayoutManager(activity).j());
            UserReviewActivity.setPastVisibleItems(activity, UserReviewActivity.getLayoutManager(activity).H());

            if (!UserReviewActivity.isLoading(activity) && !UserReviewActivity.isLastPage(activity)) {
                // Reloads when the visible items plus those scrolled past reach the total, e.g. 6
                // + 14 >= 20, unless already loading or on the last page.
                if ((UserReviewActivity.getVisibleItemCount(activity) + UserReviewActivity.getPastVisibleItems(activity))
                        >= UserReviewActivity.getTotalItemCount(activity)) {
                    // Set before reloadReviews so further scroll events do not trigger it again.
                    UserReviewActivity.setLoading(activity, true);
                    UserReviewActivity.reloadReviews(activity);
                }
            }
        }
    }
}
