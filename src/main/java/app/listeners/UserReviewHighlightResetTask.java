/*
 * Final step of the user review selection chain: a second after the highlight, returns the
 * selected row of reviewList to the background color.
 */
package app.listeners;

import com.org.xperto.R;
import com.org.xperto.activities.UserReviewActivity;

public class UserReviewHighlightResetTask implements Runnable {

    public final UserReviewHighlightTask highlightTask;

    public UserReviewHighlightResetTask(UserReviewHighlightTask highlightTask) {
        this.highlightTask = highlightTask;
    }

    @Override
    public void run() {
        // The holder is fetched again since the row may be off screen or recycled after the delay;
        // a null holder skips the reset.
        if (highlightTask.selectTask.loadTask.outer.reviewList.findViewHolderForAdapterPosition(highlightTask.selectTask.position) != null) {
            highlightTask.selectTask.loadTask.outer.reviewList.findViewHolderForAdapterPosition(highlightTask.selectTask.position).itemView.setBackgroundResource(R.color.backGroundColor);
        }
    }
}
