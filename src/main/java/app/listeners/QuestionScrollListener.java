/*
 * Triggers paging for the question list: on downward scrolls it copies the layout manager's counts
 * into the activity and requests more questions when the last rows come into view.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.QuestionActivity;

public class QuestionScrollListener extends RecyclerView.OnScrollListener
{

    public final QuestionActivity activity;

    public QuestionScrollListener(QuestionActivity questionactivity)
    {
        activity = questionactivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j)
    {
        // j is the vertical delta; only downward scrolls are checked.
        if (j > 0)
        {
            QuestionActivity.setVisibleItemCount(activity, QuestionActivity.getLayoutManager(activity).getChildCount());
            QuestionActivity.setTotalItemCount(activity, QuestionActivity.getLayoutManager(activity).getItemCount());
            QuestionActivity.setPastVisibleItems(activity, QuestionActivity.getLayoutManager(activity).findFirstVisibleItemPosition());
            // near the end of the list: load the next page
            if (!QuestionActivity.isLoading(activity) && !QuestionActivity.isLastPage(activity) && QuestionActivity.getVisibleItemCount(activity) + QuestionActivity.getPastVisibleItems(activity) >= QuestionActivity.getTotalItemCount(activity))
            {
                // Set before the request so later scroll events skip this branch while it stays
                // true; for example, 5 visible plus first position 15 reaches 20 items and loads.
                QuestionActivity.setLoading(activity, true);
                QuestionActivity.requestRecentQuestions(activity);
                return;
            }
        }
    }
}
