/*
 * Final step of the answer highlight: if the row at the saved adapter position still has a view
 * holder, its background is reset to R.color.backGroundColor.
 */
package app.listeners;

import com.org.xperto.R;
import com.org.xperto.activities.UserAnswerActivity;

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
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so those
        // are skipped.
        if (task.task.adapter.activity.answersRecyclerView.findViewHolderForAdapterPosition(task.task.position) != null)
        {
            task.task.adapter.activity.answersRecyclerView.findViewHolderForAdapterPosition(task.task.position).itemView.setBackgroundResource(R.color.backGroundColor);
        }
    }
}
