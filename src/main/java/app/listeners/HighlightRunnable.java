/*
 * Flashes the question-list row at the parent's adapter position light gray. It reaches both the
 * position and the activity through the UserQuestionSelectRunnable and its QuestionFetchTask.
 */
package app.listeners;

import android.graphics.Color;
import android.os.Handler;

import com.org.xperto.activities.UserQuestionActivity;

public class HighlightRunnable implements Runnable {
    public final UserQuestionSelectRunnable parent;

    public HighlightRunnable(UserQuestionSelectRunnable p) {
        parent = p;
    }

    @Override
    public void run() {
        // If findViewHolderForAdapterPosition(position) is null, no highlight is applied.
        if (parent.parent.activity.questionList.findViewHolderForAdapterPosition(parent.position)
                != null)
            parent.parent.activity.questionList
                    .findViewHolderForAdapterPosition(parent.position)
                    .itemView.setBackgroundColor(Color.LTGRAY);

        // The reset is posted even when no holder was found, so it always runs 1000 ms later; new
        // Handler() needs a thread with a Looper.
        new Handler().postDelayed(new ResetBackgroundRunnable(HighlightRunnable.this), 1000);
    }
}
