package app.listeners;

import android.os.Handler;

import com.org.xperto.activities.UserAnswerActivity;

/**
 * First step: calls i(position), then highlights after 200 ms.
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
        UserAnswerActivity.getAnswersRecyclerView(adapter.activity).i(position);
        (new Handler()).postDelayed(new UserAnswerHighlightTask(this), 200L);
    }
}
