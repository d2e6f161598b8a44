package app.listeners;

import com.org.xperto.R;
import com.org.xperto.activities.UserAnswerActivity;

/**
 * Final step of the answer highlight: restores the row background 1000 ms after it was changed.
 */
public class UserAnswerHighlightResetTask
    implements Runnable
{

    public final UserAnswerHighlightTask task;

    public UserAnswerHighlightResetTask(UserAnswerHighlightTask useranswerhighlighttask)
    {
        task = useranswerhighlighttask;
    }

    @Override
    public void run()
    {
        // The row is looked up again when this runs; a null result skips the reset.
        if (UserAnswerActivity.getAnswersRecyclerView(task.task.adapter.activity).c(task.task.position) != null)
        {
            UserAnswerActivity.getAnswersRecyclerView(task.task.adapter.activity).c(task.task.position).b_4.setBackgroundResource(R.color.backGroundColor);
        }
    }
}
