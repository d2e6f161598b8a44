package app.listeners;

import com.org.xperto.R;
import com.org.xperto.activities.UserQuestionActivity;

/**
 * Posted by HighlightRunnable to undo its gray row background.
 */
public class ResetBackgroundRunnable implements Runnable{
    public final HighlightRunnable parent;

    public ResetBackgroundRunnable(HighlightRunnable p) {
        parent = p;
    }

    @Override
    public void run() {
        // parent.parent is the UserQuestionSelectRunnable holding the position. A null c(position)
        // leaves the background unchanged.
        if (UserQuestionActivity.getQuestionList(parent.parent.parent.activity).c(parent.parent.position)
                != null)
            UserQuestionActivity.getQuestionList(parent.parent.parent.activity)
                    .c(parent.parent.position)
                    .b_4.setBackgroundResource(R.color.backGroundColor);
    }
}
