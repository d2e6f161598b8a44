/*
 * Reacts to the update dialog being cancelled. Only when the version requires a forced update does
 * it go back and dismiss; otherwise the cancel needs no extra step.
 */
package app.listeners;

import android.content.DialogInterface;

import com.org.xperto.activities.SplashActivity;
import app.model.AppVersion;

public class SplashCancelListener implements DialogInterface.OnCancelListener {

    public final SplashActivity activity;
    public final AppVersion checker;

    public SplashCancelListener(SplashActivity activity, AppVersion checker) {
        this.activity = activity;
        this.checker = checker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (checker.isForceUpdate()) {
            activity.onBackPressed();
            dialog.dismiss();
        }
    }
}
