/*
 * Submits a question from the Q&A screen only when the activity's validateInput check passes; when
 * it fails, the click does nothing further here.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.AddQuestionFromQaActivity;

public class AddQuestionFromQaClickListener
    implements android.view.View.OnClickListener
{

    public final AddQuestionFromQaActivity activity;

    public AddQuestionFromQaClickListener(AddQuestionFromQaActivity addquestionfromqaactivity)
    {
        activity = addquestionfromqaactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.validateInput())
        {
            activity.submitQuestion();
        }
    }
}
