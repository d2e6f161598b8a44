/*
 * Runs the app's start-up steps in order: the default Firebase app, the foreground-activity
 * tracking of ExitHandler, and on Android 8 and later the notification channel "1", with the app
 * name as its label and default importance.
 */
package thirdparty.startup.core;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.FirebaseApp;
import com.org.xperto.R;
import com.org.xperto.activities.ExitHandler;

/**
 * Start-up work that comes before the SDKs are used. Not every host starts Firebase's init
 * provider (Robolectric starts no providers), so its default app is set up here; where the
 * provider already did, this returns that app. ExitHandler starts following the foreground activity.
 * Pushes are posted to channel "1", which Android 8 and later need created before anything posts to it.
 */
public class Bootstrap {

    public static void init(Context context) {
        FirebaseApp.initializeApp(context);
        // The context's application context must be an Application. Each call registers one more
        // tracker.
        ExitHandler.register((Application) context.getApplicationContext());
        // NotificationChannel exists only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("1", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
