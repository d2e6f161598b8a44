/*
 * Click handler that only asks the owning AddQuestionFromQaActivity to hide the keyboard, passing
 * that same activity as the argument.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.AddQuestionFromQaActivity;

public class AddQuestionClickListener implements View.OnClickListener {
    public final AddQuestionFromQaActivity activity;

    public AddQuestionClickListener(AddQuestionFromQaActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(activity);
    }
}
