/*
 * Loads the next page of questions when a downward scroll brings the end of the list into view,
 * and stores the scroll counts in the activity's fields. A load starts only while canLoadMore is
 * false and isLastPage is not set.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.UserQuestionActivity;

public class UserQuestionScrollListener extends RecyclerView.OnScrollListener{
    public final UserQuestionActivity activity;

    public UserQuestionScrollListener(UserQuestionActivity a) {
        activity = a;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            activity.visibleItemCount = activity.layoutManager.getChildCount();
            activity.totalItemCount = activity.layoutManager.getItemCount();
            activity.pastVisibleItems = activity.layoutManager.findFirstVisibleItemPosition();

            if (!activity.canLoadMore && !activity.isLastPage) {
                if ((activity.visibleItemCount + activity.pastVisibleItems)
                        >= activity.totalItemCount) {
                    // Setting canLoadMore before loadQuestions keeps the next scroll events from
                    // triggering a second load until the flag is cleared.
                    activity.canLoadMore = true;
                    activity.loadQuestions();
                }
            }
        }
    }
}
