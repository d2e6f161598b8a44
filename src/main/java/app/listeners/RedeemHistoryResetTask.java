/*
 * Final step of the redeem history selection chain: a second after the tint, puts the selected row
 * back to the app's background color.
 */
package app.listeners;

import com.org.xperto.R;
import com.org.xperto.activities.RedeemHistoryActivity;

public class RedeemHistoryResetTask implements Runnable {

    public final RedeemHistoryHighlightTask highlightTask;

    public RedeemHistoryResetTask(RedeemHistoryHighlightTask highlightTask) {
        this.highlightTask = highlightTask;
    }

    @Override
    public void run() {
        // The row is looked up again because its holder may have been recycled or left the screen
        // during the delay; a null holder skips the reset.
        if (RedeemHistoryActivity.getRecyclerView(highlightTask.selectTask.loadTask.outer).findViewHolderForAdapterPosition(highlightTask.selectTask.position) != null) {
            RedeemHistoryActivity.getRecyclerView(highlightTask.selectTask.loadTask.outer).findViewHolderForAdapterPosition(
                    highlightTask.selectTask.position)
                    .itemView.setBackgroundResource(R.color.backGroundColor);
        }
    }
}
