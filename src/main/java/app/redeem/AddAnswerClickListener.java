/*
 * Opens AddAnswerActivity for the question bound to a QuestionAdapter row, passing it under the
 * "question" extra and launching from the adapter's context.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import app.model.Question;

import com.org.xperto.activities.AddAnswerActivity;

import androidx.core.content.ContextCompat;

public class AddAnswerClickListener implements View.OnClickListener {
    public final QuestionAdapter owner;
    public final Question question;

    /**
     * Both fields are final, so the question sent is the one captured when the listener was built.
     */
    public AddAnswerClickListener(QuestionAdapter owner, Question question) {
        this.owner = owner;
        this.question = question;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.context, AddAnswerActivity.class);
        i.putExtra("question",question);
        ContextCompat.startActivity(owner.context, i, null);
    }
}
