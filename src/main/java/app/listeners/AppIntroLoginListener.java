/*
 * Click handler on the intro screen that opens MainActivity. finish is called after startActivity,
 * so the new screen is already requested when the intro closes.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.AppIntroActivity;
import com.org.xperto.activities.MainActivity;

public class AppIntroLoginListener implements View.OnClickListener {

    public final AppIntroActivity activity;

    public AppIntroLoginListener(AppIntroActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the login screen and finishes the intro, so back does not return to it.
     */
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
