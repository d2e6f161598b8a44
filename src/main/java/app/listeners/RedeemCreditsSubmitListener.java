/*
 * Submits a redeem request from the dialog's two input fields once the activity's validator
 * accepts them.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.org.xperto.activities.RedeemCreditsActivity;

public class RedeemCreditsSubmitListener implements View.OnClickListener {

    /**
     * The fields are read only at click time, so the latest typed text is what gets validated and
     * sent.
     */
    public final AppCompatEditText paytmNumberInput;
    public final AppCompatEditText amountInput;
    public final RedeemCreditsActivity activity;

    public RedeemCreditsSubmitListener(RedeemCreditsActivity activity, AppCompatEditText paytmNumberInput, AppCompatEditText amountInput) {
        this.activity = activity;
        this.paytmNumberInput = paytmNumberInput;
        this.amountInput = amountInput;
    }

    @Override
    public void onClick(View aView) {
        // When validation fails no task is started and this listener does nothing more.
        if (RedeemCreditsActivity.validateRedeemInput(activity, paytmNumberInput, amountInput)) {
            // Both values are trimmed before sending, so surrounding spaces never reach the task;
            // the Paytm number goes first.
            activity.new RedeemRequestTask().execute(paytmNumberInput.getText().toString().trim(), amountInput.getText().toString().trim());
        }
    }
}
