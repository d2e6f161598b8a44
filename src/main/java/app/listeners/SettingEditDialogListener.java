/*
 * Handles the confirm button of the settings change-password dialog. Once the activity's
 * validatePasswords accepts the three fields, the dialog is dismissed and, if a network is
 * available, ChangePasswordTask runs with the old and new passwords; otherwise a no-network
 * message is shown against the clicked view.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.org.xperto.activities.SettingActivity;

public class SettingEditDialogListener implements View.OnClickListener {

    public final AppCompatEditText oldPasswordField;
    public final AppCompatEditText newPasswordField;
    public final AppCompatEditText confirmField;
    public final Dialog dialog;
    /**
     * The task is given this listener, so the fields and dialog stay reachable from it.
     */
    public final SettingActivity activity;

    public SettingEditDialogListener(SettingActivity activity, AppCompatEditText oldPasswordField, AppCompatEditText newPasswordField, AppCompatEditText confirmField, Dialog dialog) {
        this.activity = activity;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmField = confirmField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View aView) {
        // On invalid input this listener leaves the dialog open for the user to correct.
        if (activity.validatePasswords(oldPasswordField, newPasswordField, confirmField)) {
            dialog.dismiss();
            // Only send the request when the network check passes
            if (app.common.NetworkUtils.isNetworkAvailable((Context) activity)) {
                activity.new ChangePasswordTask(this).execute(oldPasswordField.getText().toString(), newPasswordField.getText().toString());
                dialog.dismiss();
            } else {
                app.common.NetworkUtils.showNoNetworkMessage(aView, activity);
            }
        }
    }
}
