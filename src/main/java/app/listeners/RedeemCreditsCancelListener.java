/*
 * Click handler that opens the redeem history through RedeemCreditsActivity.startRedeemHistory,
 * passing the activity given at construction.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.RedeemCreditsActivity;

public class RedeemCreditsCancelListener implements View.OnClickListener {
    public final RedeemCreditsActivity activity;

    public RedeemCreditsCancelListener(RedeemCreditsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        RedeemCreditsActivity.startRedeemHistory(activity);
    }
}
