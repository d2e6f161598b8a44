/*
 * Runs the sign-up flow when its button is clicked.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.SignUpActivity;

import app.animation.ActionLogger;

/**
 * Handles the sign-up button. The input checks, tracking and progress dialog happen only when
 * NetworkUtils.isNetworkAvailable(activity) returns true. Otherwise the other branch is given the main view.
 */
public class SignUpClickListener implements View.OnClickListener {

    public final SignUpActivity activity;

    public SignUpClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (app.common.NetworkUtils.isNetworkAvailable(activity)) {
            // Validation comes before tracking, so only valid submits are logged.
            if (SignUpActivity.validateInput(activity)) {
                ActionLogger.track(SignUpActivity.getTag(activity) + " SignUp");
                SignUpActivity.getProgressDialog(activity).show();
                // The dialog is shown first, then its message is set to the checking text.
                SignUpActivity.getProgressDialog(activity).messageView.setText("checking user...");
                // This check does not return early, so SignUpTask starts whether or not
                // showInvalidMobileNumber was called. The request comes from getSignUpRequest at
                // the moment of the click.
                if (!SignUpActivity.isValidMobileNumber(SignUpActivity.getEmailOrMobileInput(activity).getText().toString())) {
                    SignUpActivity.showInvalidMobileNumber(SignUpActivity.getEmailOrMobileInput(activity).getText().toString());
                }
                activity.new SignUpTask(SignUpActivity.getSignUpRequest(activity)).execute();
            }
        } else app.common.NetworkUtils.showNoNetworkMessage(SignUpActivity.getMainView(activity), activity);
    }
}
