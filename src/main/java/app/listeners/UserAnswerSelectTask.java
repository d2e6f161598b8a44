/*
 * Begins the answer highlight chain for one adapter position: the position and the task that owns
 * the activity are kept so the later highlight and reset steps can find the same row.
 */
package app.listeners;

import android.os.Handler;

import com.org.xperto.activities.UserAnswerActivity;

/**
 * First step: calls smoothScrollToPosition(position), then highlights after 200 ms.
 */
public class UserAnswerSelectTask
    implements Runnable
{

    public final UserAnswerActivity.LoadAnswersTask adapter;
    public final int position;

    public UserAnswerSelectTask(UserAnswerActivity.LoadAnswersTask answerstask, int i)
    {
        adapter = answerstask;
        position = i;
    }

    @Override
    public void run()
    {
        adapter.activity.answersRecyclerView.smoothScrollToPosition(position);
        (new Handler()).postDelayed(new UserAnswerHighlightTask(this), 200L);
    }
}
