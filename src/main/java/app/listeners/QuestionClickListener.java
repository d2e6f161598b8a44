/*
 * Requests recent questions on click. Unlike the refresh listener, it leaves the last question id
 * and paging flags unchanged.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.QuestionActivity;

public class QuestionClickListener implements View.OnClickListener {

    public final QuestionActivity activity;

    public QuestionClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QuestionActivity.requestRecentQuestions(activity);
    }
}
