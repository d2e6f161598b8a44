/*
 * On click, starts the next screen and then dismisses the held dialog. Navigation is requested
 * first, while the dialog is still showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.org.xperto.activities.SplashActivity;

public class SplashDialogClickListener implements View.OnClickListener {

    public final SplashActivity activity;
    public final Dialog dialog;

    public SplashDialogClickListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.startNextScreen(activity);
        dialog.dismiss();
    }
}
