package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.UserQuestionActivity;

public class UserQuestionScrollListener extends RecyclerView.m{
    public final UserQuestionActivity activity;

    public UserQuestionScrollListener(UserQuestionActivity a) {
        activity = a;
    }


    /**
     * Only downward scrolls (dy > 0) refresh the counts and may request more questions.
     */
    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            UserQuestionActivity.setVisibleItemCount(activity, UserQuestionActivity.getLayoutManager(activity).e());
            UserQuestionActivity.setTotalItemCount(activity, UserQuestionActivity.getLayoutManager(activity).j());
            UserQuestionActivity.setPastVisibleItems(activity, UserQuestionActivity.getLayoutManager(activity).H());

            if (!UserQuestionActivity.isLoading(activity) && !UserQuestionActivity.isLastPage(activity)) {
                // Loads when the visible items plus those scrolled past reach the total, e.g. 4 +
                // 16 >= 20. This is skipped while loading or on the last page.
                if ((UserQuestionActivity.getVisibleItemCount(activity) + UserQuestionActivity.getPastVisibleItems(activity))
                        >= UserQuestionActivity.getTotalItemCount(activity)) {
                    // Set first so repeated scroll events do not load the same page twice.
                    UserQuestionActivity.setLoading(activity, true);
                    UserQuestionActivity.loadMoreQuestions(activity);
                }
            }
        }
    }
}
