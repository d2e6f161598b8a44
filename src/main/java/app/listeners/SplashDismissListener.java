/*
 * Whenever the dialog is dismissed, triggers the activity's back handling and then calls dismiss
 * on the dialog again.
 */
package app.listeners;

import android.content.DialogInterface;

import com.org.xperto.activities.SplashActivity;

public class SplashDismissListener implements DialogInterface.OnDismissListener {

    public final SplashActivity activity;

    public SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onBackPressed();
        dialog.dismiss();
    }
}
