/*
 * Second step of the redeem history selection chain: after the list has scrolled, tints the
 * selected row light gray and queues the reset step.
 */
package app.listeners;

import android.graphics.Color;
import android.os.Handler;

import com.org.xperto.activities.RedeemHistoryActivity;

public class RedeemHistoryHighlightTask implements Runnable {

    public final RedeemHistorySelectTask selectTask;

    public RedeemHistoryHighlightTask(RedeemHistorySelectTask selectTask) {
        this.selectTask = selectTask;
    }

    @Override
    public void run() {
        // Highlight the selected row, then reset it after a second
        if (RedeemHistoryActivity.getRecyclerView(selectTask.loadTask.outer).findViewHolderForAdapterPosition(selectTask.position) != null) {
            RedeemHistoryActivity.getRecyclerView(selectTask.loadTask.outer).findViewHolderForAdapterPosition(selectTask.position)
                    .itemView.setBackgroundColor(Color.LTGRAY);
        }
        new Handler().postDelayed(new RedeemHistoryResetTask(this), 1000);
    }
}
