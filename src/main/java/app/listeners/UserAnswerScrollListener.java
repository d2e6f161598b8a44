package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.UserAnswerActivity;

/**
 * Stores paging values on downward scrolls and can start the next answer load.
 */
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
        // Only downward scrolls can trigger a load.
        if (j > 0)
        {
            UserAnswerActivity.setAnswerCount(activity, UserAnswerActivity.getLayoutManager(activity).e());
            UserAnswerActivity.setScrollPosition(activity, UserAnswerActivity.getLayoutManager(activity).j());
            UserAnswerActivity.setPageNumber(activity, UserAnswerActivity.getLayoutManager(activity).H());
            // near the end of the list: load the next page
            if (!UserAnswerActivity.isFirstLoad(activity) && !UserAnswerActivity.isReachedEnd(activity) && UserAnswerActivity.getAnswerCount(activity) + UserAnswerActivity.getPageNumber(activity) >= UserAnswerActivity.getScrollPosition(activity))
            {
                // Set before reloading so later scroll calls fail the check until something clears
                // the flag.
                UserAnswerActivity.setFirstLoad(activity, true);
                UserAnswerActivity.reload(activity);
                return;
            }
        }
    }
}
