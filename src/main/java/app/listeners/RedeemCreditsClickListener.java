/*
 * Opens the redeem dialog on click by passing the held activity to the static startRedeemDialog
 * helper.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.RedeemCreditsActivity;

public class RedeemCreditsClickListener implements View.OnClickListener {

    public final RedeemCreditsActivity activity;

    public RedeemCreditsClickListener(RedeemCreditsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        RedeemCreditsActivity.startRedeemDialog(activity);
    }
}
