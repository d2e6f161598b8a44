/*
 * Hides the soft keyboard on any touch of the add-question screen's bound view; returning false
 * lets the view process the same touch as usual.
 */
package app.listeners;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.org.xperto.activities.AddQuestionActivity;

public class AddQuestionTouchListener
    implements android.view.View.OnTouchListener
{

    public final AddQuestionActivity activity;

    public AddQuestionTouchListener(AddQuestionActivity addquestionactivity)
    {
        activity = addquestionactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        AddQuestionActivity.hideKeyboard((Activity) activity);
        return false;
    }
}
