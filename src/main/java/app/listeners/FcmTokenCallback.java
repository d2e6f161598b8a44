package app.listeners;

import app.animation.RecentSearchPrefs;

import com.org.xperto.activities.RecentReviewActivity;

/**
 * callback listener for
 * fcm token fetch request
 */
public class FcmTokenCallback implements com.google.android.gms.tasks.OnSuccessListener<Object> {
    public final RecentReviewActivity activity;
    public final String deviceId;

    public FcmTokenCallback(RecentReviewActivity a, String id) {
        activity = a;
        deviceId = id;
    }

    /**
     * The result must be an InstanceIdResult, or the cast throws ClassCastException.
     */
    @Override
    public void onSuccess(Object object) {
        String mToken = ((com.google.firebase.iid.InstanceIdResult) object).getToken();
        // The token is stored under "fcm_id" first, then handed to FcmUpdateTask with the device
        // id.
        RecentSearchPrefs.getInstance(activity).putString("fcm_id", mToken);
        activity.new FcmUpdateTask().execute(mToken, deviceId);
    }
}
