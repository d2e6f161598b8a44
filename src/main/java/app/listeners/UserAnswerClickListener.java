package app.listeners;

import android.view.View;

import com.org.xperto.activities.UserAnswerActivity;

/**
 * Each click calls UserAnswerActivity.loadAnswers; the clicked view is not used.
 */
public class UserAnswerClickListener
    implements android.view.View.OnClickListener
{

    public final UserAnswerActivity activity;

    public UserAnswerClickListener(UserAnswerActivity useranseractivity)
    {
        activity = useranseractivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.loadAnswers();
    }
}
