/*
 * Dismisses the splash progress through SplashActivity.dismissProgress on click. The clicked view
 * is not read.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.SplashActivity;

public class SplashClickListener implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.dismissProgress(activity);
    }
}
