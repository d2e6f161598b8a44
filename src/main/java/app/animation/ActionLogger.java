/*
 * Sends one analytics event named User Operation through the shared Mixpanel instance. The event
 * carries the action text and the current time in seconds, and nothing is sent when the user has
 * opted out.
 */
package app.animation;

import com.org.xperto.app.ApplicationLoader;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionLogger {
    private static final String TAG = ActionLogger.class.getSimpleName();

    public ActionLogger() {
    }

    public static void track(String action) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            JSONObject properties = new JSONObject();
            MixpanelAPI analytics = ApplicationLoader.mixpanel;
            // The time is stored as whole seconds in a string, so 12345678 ms becomes "12345"
            // through integer division.
            properties.put("timestamp", String.valueOf(currentTimeMillis / 1000L));
            properties.put("perform actions", action);
            // The event is passed on only when analytics.hasOptedOutTracking() returns false.
            if (!analytics.hasOptedOutTracking()) {
                analytics.track("User Operation", properties);
            }
        } catch (JSONException e) {
        }

    }
}
