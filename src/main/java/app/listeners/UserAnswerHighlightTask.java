/*
 * Second step of the answer highlight: paints the row at the chosen position with a fixed color if
 * its view holder exists, then posts the reset step 1000 ms later. The reset is scheduled even
 * when no view holder was found.
 */
package app.listeners;

import android.os.Handler;

import com.org.xperto.activities.UserAnswerActivity;

public class UserAnswerHighlightTask
    implements Runnable
{

    public final UserAnswerSelectTask task;

    public UserAnswerHighlightTask(UserAnswerSelectTask useranswerselecttask)
    {
        task = useranswerselecttask;
    }

    @Override
    public void run()
    {
        if (task.adapter.activity.answersRecyclerView.findViewHolderForAdapterPosition(task.position) != null)
        {
            task.adapter.activity.answersRecyclerView.findViewHolderForAdapterPosition(task.position).itemView.setBackgroundColor(-3355444);
        }
        (new Handler()).postDelayed(new UserAnswerHighlightResetTask(this), 1000L);
    }
}
