package app.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.org.xperto.activities.RedeemCreditsActivity;

public class RedeemCreditsSubmitListener implements View.OnClickListener {

    public final AppCompatEditText firstField;
    public final AppCompatEditText secondField;
    public final RedeemCreditsActivity activity;

    public RedeemCreditsSubmitListener(RedeemCreditsActivity activity, AppCompatEditText firstField, AppCompatEditText secondField) {
        this.activity = activity;
        this.firstField = firstField;
        this.secondField = secondField;
    }

    @Override
    public void onClick(View aView) {
        // The request is sent only when both fields pass validation.
        if (RedeemCreditsActivity.validateRedeemInput(activity, firstField, secondField)) {
            // Both values are trimmed before sending, so surrounding spaces never reach the task;
            // the first field goes first.
            activity.new RedeemRequestTask().execute(firstField.getText().toString().trim(), secondField.getText().toString().trim());
        }
    }
}
