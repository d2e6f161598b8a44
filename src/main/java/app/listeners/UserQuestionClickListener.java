/*
 * Binds a clickable view to the activity's loadQuestions method, reusing the activity reference
 * given at construction for every later click.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.UserQuestionActivity;

/**
 * Each click calls UserQuestionActivity.loadQuestions; the clicked view is not used.
 */
public class UserQuestionClickListener
    implements android.view.View.OnClickListener
{

    public final UserQuestionActivity activity;

    public UserQuestionClickListener(UserQuestionActivity userquestionactivity)
    {
        activity = userquestionactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.loadQuestions();
    }
}
