/*
 * First step of the redeem history selection chain: smooth-scrolls the list to a position, then
 * after 200 ms runs the highlight step.
 */
package app.listeners;

import android.os.Handler;

import com.org.xperto.activities.RedeemHistoryActivity;

public class RedeemHistorySelectTask implements Runnable {

    /**
     * Adapter position of the target row; the later steps read it through this task.
     */
    public final int position;
    public final RedeemHistoryActivity.RedeemHistoryTask loadTask;

    public RedeemHistorySelectTask(RedeemHistoryActivity.RedeemHistoryTask loadTask, int position) {
        this.loadTask = loadTask;
        this.position = position;
    }

    @Override
    public void run() {
        RedeemHistoryActivity.getRecyclerView(loadTask.outer).smoothScrollToPosition(position);
        new Handler().postDelayed(new RedeemHistoryHighlightTask(this), 200);
    }
}
