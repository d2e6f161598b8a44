/*
 * Opens AddQuestionFromQaActivity on click with an explicit intent and no extras. No result is
 * requested, and the question screen is not finished.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.AddQuestionFromQaActivity;
import com.org.xperto.activities.QuestionActivity;

public class QuestionAddClickListener implements View.OnClickListener {

    public final QuestionActivity activity;

    public QuestionAddClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddQuestionFromQaActivity.class);
        activity.startActivity(intent);
    }
}
