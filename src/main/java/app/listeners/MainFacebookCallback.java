/*
 * Receives the result of a Facebook login for the main activity. On success it shows the progress
 * dialog and fetches the user's profile asynchronously, handing the response to
 * FacebookProfileCallback; on cancel or error it hides the dialog if it is showing.
 */
package app.listeners;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.org.xperto.activities.MainActivity;

public class MainFacebookCallback implements FacebookCallback<LoginResult> {

    public final MainActivity activity;

    public MainFacebookCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult login) {
        activity.progressDialog.show();
        GraphRequest request = GraphRequest.newMeRequest(login.getAccessToken(), new FacebookProfileCallback(this, login));
        Bundle parameters = new Bundle();
        // Names the profile fields the Graph request returns; the profile callback reads email and
        // name from them.
        parameters.putString("fields", "id,name,email,gender,first_name,last_name,picture");
        if (!parameters.isEmpty()) {
            request.setParameters(parameters);
        }
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        // Cancel also revokes permissions, while an error instead reports the exception text in a
        // short toast.
        activity.revokeFacebookPermissions();
    }

    @Override
    public void onError(FacebookException exception) {
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        Toast toast = Toast.makeText(activity, exception.toString(), Toast.LENGTH_SHORT);
        toast.show();
    }
}
