package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.QuestionActivity;

/**
 * Stores paging values on downward scrolls and can start the next question load.
 */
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
        // Only downward scrolls can trigger a load.
        if (j > 0)
        {
            QuestionActivity.setOffsetG(activity, QuestionActivity.getLayoutManager(activity).e());
            QuestionActivity.setOffsetH(activity, QuestionActivity.getLayoutManager(activity).j());
            QuestionActivity.setPageCount(activity, QuestionActivity.getLayoutManager(activity).H());
            // near the end of the list: load the next page
            if (!QuestionActivity.getHasMoreQuestions(activity) && !QuestionActivity.getIsLoading(activity) && QuestionActivity.getOffsetG(activity) + QuestionActivity.getPageCount(activity) >= QuestionActivity.getOffsetH(activity))
            {
                // Set before reloading so later scroll calls fail the check until something clears
                // the flag.
                QuestionActivity.setHasMoreQuestions(activity, true);
                QuestionActivity.reloadQuestions(activity);
                return;
            }
        }
    }
}
