/*
 * Forwards a tap on an answer row to QuestionAdapter's item listener, logging the action first
 * with the adapter's tag as prefix.
 */
package app.redeem;

import android.view.View;

import app.animation.ActionLogger;
import app.model.Question;

public class AnswerClickListener implements View.OnClickListener {
    public final QuestionAdapter owner;
    public final Question answer;

    public AnswerClickListener(QuestionAdapter owner, Question answer) {
        this.owner = owner;
        this.answer = answer;
    }

    @Override
    public void onClick(View v) {
        // With no listener set the tap does nothing, not even the log entry.
        if (owner.listener != null) {
            ActionLogger.track(owner.tag + " Goto answer");
            owner.listener.onItemClick(answer);
        }
    }
}
