/*
 * Click handler that passes its RedeemCreditsActivity to that class's static
 * startInstructionsDialog. It holds no state beyond that activity.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.RedeemCreditsActivity;

public class RedeemCreditsInstructionsListener implements View.OnClickListener {
    public final RedeemCreditsActivity activity;

    public RedeemCreditsInstructionsListener(RedeemCreditsActivity a) {
        activity = a;
    }

    /**
     * A click only shows the instructions dialog; nothing is submitted here.
     */
    @Override
    public void onClick(View v) {
        RedeemCreditsActivity.startInstructionsDialog(activity);
    }
}
