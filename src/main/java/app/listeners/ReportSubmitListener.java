/*
 * Despite its name, the submit path checks two inputs with checkPasswordsMatch and starts
 * ResetPasswordTask.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.org.xperto.activities.MainActivity;

import app.animation.ActionLogger;

public class ReportSubmitListener implements View.OnClickListener {

    public final MainActivity activity;
    public final TextInputEditText titleInput;
    public final TextInputEditText bodyInput;
    public final Dialog dialog;

    public ReportSubmitListener(MainActivity activity, TextInputEditText titleInput, TextInputEditText bodyInput, Dialog dialog) {
        this.activity = activity;
        this.titleInput = titleInput;
        this.bodyInput = bodyInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Tracking runs before any check, so rejected submits are logged too.
        ActionLogger.track(activity.logTag + " report submit");
        if (activity.checkPasswordsMatch(titleInput, bodyInput)) {
            if (app.common.NetworkUtils.isNetworkAvailable(activity)) {
                // The trimmed title text is the only value passed to the task. The dialog closes
                // only after the task starts; without network, it stays open and the message
                // anchors on the clicked view.
                activity.new ResetPasswordTask().execute(titleInput.getText().toString().trim());
                dialog.dismiss();
            } else app.common.NetworkUtils.showNoNetworkMessage(view, activity);
        }
    }
}
