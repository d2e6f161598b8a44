/*
 * Starts loading the redeem history on click by passing the held activity to the static
 * triggerLoad helper.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.RedeemHistoryActivity;

public class RedeemHistoryClickListener implements View.OnClickListener {

    public final RedeemHistoryActivity activity;

    public RedeemHistoryClickListener(RedeemHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        RedeemHistoryActivity.triggerLoad(activity);
    }
}
