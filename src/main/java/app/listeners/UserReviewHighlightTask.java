/*
 * Middle step of the user review selection chain: tints the selected row light gray and queues the
 * reset step one second later.
 */
package app.listeners;

import android.graphics.Color;
import android.os.Handler;

import com.org.xperto.activities.UserReviewActivity;

public class UserReviewHighlightTask implements Runnable {

    public final UserReviewSelectTask selectTask;

    public UserReviewHighlightTask(UserReviewSelectTask selectTask) {
        this.selectTask = selectTask;
    }

    @Override
    public void run() {
        // Highlight the selected row, then reset it after a second
        if (selectTask.loadTask.outer.reviewList.findViewHolderForAdapterPosition(selectTask.position) != null) {
            selectTask.loadTask.outer.reviewList.findViewHolderForAdapterPosition(selectTask.position).itemView.setBackgroundColor(Color.LTGRAY);
        }
        new Handler().postDelayed(new UserReviewHighlightResetTask(this), 1000);
    }
}
