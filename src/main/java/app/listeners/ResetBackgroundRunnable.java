/*
 * Final step of the select-and-flash sequence, scheduled by HighlightRunnable 1000 ms after the
 * highlight. It restores the row's backGroundColor resource, reaching the activity and the
 * position through the chain of parent links.
 */
package app.listeners;

import com.org.xperto.R;
import com.org.xperto.activities.UserQuestionActivity;

public class ResetBackgroundRunnable implements Runnable{
    public final HighlightRunnable parent;

    public ResetBackgroundRunnable(HighlightRunnable p) {
        parent = p;
    }

    @Override
    public void run() {
        // parent.parent is the UserQuestionSelectRunnable holding the position. A null
        // findViewHolderForAdapterPosition(position) leaves the background unchanged.
        if (parent.parent.parent.activity.questionList.findViewHolderForAdapterPosition(parent.parent.position)
                != null)
            parent.parent.parent.activity.questionList
                    .findViewHolderForAdapterPosition(parent.parent.position)
                    .itemView.setBackgroundResource(R.color.backGroundColor);
    }
}
