/*
 * Click handler for the update prompt on the splash screen. It opens the store listing for this
 * app's own package name, then dismisses the given dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.org.xperto.activities.SplashActivity;

public class UpdateNowClickListener implements View.OnClickListener {

    public final SplashActivity activity;
    public final Dialog dialog;

    public UpdateNowClickListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Opens the app's store page (the web page when no store app is installed), then dismisses
     * the dialog, whose dismiss listener leaves the splash.
     */
    @Override
    public void onClick(View v) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Reached only when no installed app handles market: links; the web URL carries the
            // same package id. If no browser handles it either, this call throws and the dialog
            // stays open.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        dialog.dismiss();
    }
}
