/*
 * Turns the Graph "me" response after a Facebook login into a SignupRequest and starts the
 * activity's social sign-up task. It is created by MainFacebookCallback with the LoginResult and
 * reaches the activity through that parent. One branch builds the request from the SDK's cached
 * Profile, the other from the JSON fields alone. In both, password and mobile number are empty,
 * the device id is the Android ID, a preference flag marks the device id as updated, and
 * permissions are revoked after the task starts.
 */
package app.listeners;

import android.provider.Settings;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.org.xperto.activities.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.animation.RecentSearchPrefs;
import app.model.SignupRequest;

public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    public final MainFacebookCallback parent;
    /**
     * Despite its name this holds the whole LoginResult; its access token supplies the user id for
     * the fallback picture URL.
     */
    public final LoginResult accessToken;

    public FacebookProfileCallback(MainFacebookCallback parent, LoginResult accessToken) {
        this.parent = parent;
        this.accessToken = accessToken;
    }

    @Override
    public void onCompleted(JSONObject aObject, GraphResponse aResponse) {
        // A null object means no sign-up is started at all.
        if (aObject != null) {
            try {
                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                    // Build the signup request from the profile and the JSON object
                    String android_id = Settings.Secure.getString(parent.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    SignupRequest request = new SignupRequest();
                    // Email is optional in the response; without it the request's email is never
                    // set.
                    if (aObject.has("email")) {
                        request.setEmailId(aObject.getString("email"));
                    }
                    // When profile.getLastName() is null, profile.getName() becomes the first name and the last
                    // name is left empty.
                    if (profile.getLastName() != null) {
                        request.setFirstName(profile.getFirstName());
                        request.setLastName(profile.getLastName());
                    } else {
                        request.setFirstName(profile.getName());
                        request.setLastName("");
                    }
                    // Asks the profile for a 250 by 250 picture URI; when none is returned, a
                    // Graph picture URL of the same size is built from the token's user id.
                    if (profile.getProfilePictureUri(250, 250) != null) {
                        request.setProfileImageUrl(profile.getProfilePictureUri(250, 250).toString());
                    } else {
                        request.setProfileImageUrl("https://graph.facebook.com/" + accessToken.getAccessToken().getUserId() + "/picture?width=250&height=250");
                    }
                    request.setPassword("");
                    request.setMobileNo("");
                    request.setDeviceId(android_id);
                    RecentSearchPrefs.getInstance(parent.activity).putBooleanCommit("isDeviceIdUpdated", true);
                    //Call the Signup task right away..
                    parent.activity.new SocialSignUpTask(request).execute();
                    parent.activity.revokeFacebookPermissions();
                } else {
                    String android_id = Settings.Secure.getString(parent.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    String profilePicUrl = "https://graph.facebook.com/" + accessToken.getAccessToken().getUserId() + "/picture?width=250&height=250";
                    SignupRequest request = new SignupRequest();
                    if (aObject.has("email")) {
                        request.setEmailId(aObject.getString("email"));
                    }
                    if (aObject.has("name")) {
                        request.setFirstName(aObject.getString("name"));
                    }
                    request.setPassword("");
                    request.setLastName("");
                    request.setProfileImageUrl(profilePicUrl);
                    request.setMobileNo("");
                    request.setDeviceId(android_id);
                    RecentSearchPrefs.getInstance(parent.activity).putBooleanCommit("isDeviceIdUpdated", true);
                    parent.activity.new SocialSignUpTask(request).execute();
                    parent.activity.revokeFacebookPermissions();
                }
            } catch (JSONException aE) {
                aE.printStackTrace();
            }
        }
    }
}
