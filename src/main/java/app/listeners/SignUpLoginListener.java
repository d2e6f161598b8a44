/*
 * On click, logs a Login action tagged with the sign-up activity's tag and then opens
 * MainActivity; the sign-up activity is not finished here.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.MainActivity;
import com.org.xperto.activities.SignUpActivity;

import app.animation.ActionLogger;

public class SignUpLoginListener implements View.OnClickListener {

    public final SignUpActivity activity;

    public SignUpLoginListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aV) {
        ActionLogger.track(SignUpActivity.getTag(activity) + " Login");
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
