/*
 * Closes the add-question screen on click, setting the window animation to the fade style before
 * finish so the closing transition uses it.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.R;
import com.org.xperto.activities.AddQuestionActivity;

public class AddQuestionCloseListener
    implements android.view.View.OnClickListener
{

    public final AddQuestionActivity activity;

    public AddQuestionCloseListener(AddQuestionActivity addquestionactivity)
    {
        activity = addquestionactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        activity.finish();
    }
}
