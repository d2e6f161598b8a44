package app.listeners;

import app.animation.RecentSearchPrefs;

import com.org.xperto.activities.RecentReviewActivity;

/**
 * callback listener for
 * fcm token fetch request
 */
public class FcmTokenCallback implements d.g.b.a.m.e_2 {
    public final RecentReviewActivity activity;
    public final String deviceId;

    public FcmTokenCallback(RecentReviewActivity a, String id) {
        activity = a;
        deviceId = id;
    }

    /**
     * The result must be a d.g.c.e.V, or the cast throws ClassCastException.
     */
    @Override
    public void a(Object object) {
        String mToken = ((d.g.c.e.V) object).a;
        // The token is stored under "fcm_id" first, then handed to SendTokenTask with the device
        // id.
        RecentSearchPrefs.getInstance(activity).putString2("fcm_id", mToken);
        activity.new SendTokenTask().execute(mToken, deviceId);
    }
}
