/*
 * Pages the answer list: on downward scrolls it stores layout counts in the activity and calls
 * loadAnswers when the last rows are visible, unless a load is flagged or the end was reached.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.UserAnswerActivity;

public class UserAnswerScrollListener extends RecyclerView.OnScrollListener
{

    public final UserAnswerActivity activity;

    public UserAnswerScrollListener(UserAnswerActivity useranseractivity)
    {
        activity = useranseractivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j)
    {
        if (j > 0)
        {
            activity.answerCount = activity.layoutManager.getChildCount();
            activity.scrollPosition = activity.layoutManager.getItemCount();
            activity.pageNumber = activity.layoutManager.findFirstVisibleItemPosition();
            // near the end of the list: load the next page
            if (!activity.isFirstLoad && !activity.reachedEnd && activity.answerCount + activity.pageNumber >= activity.scrollPosition)
            {
                // isFirstLoad is set before loadAnswers so later scroll events skip loading while
                // it stays true; for example, 4 children plus first position 16 reaching 20 items
                // triggers it.
                activity.isFirstLoad = true;
                activity.loadAnswers();
                return;
            }
        }
    }
}
