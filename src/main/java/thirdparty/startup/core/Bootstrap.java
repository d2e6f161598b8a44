package thirdparty.startup.core;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.org.xperto.activities.ExitHandler;

/**
 * Start-up work that comes before the SDKs are used. Not every host starts Firebase's init
 * provider (Robolectric starts no providers), so its default app is set up here; where the
 * provider already did, this returns that app. ExitHandler starts following the foreground activity.
 */
public class Bootstrap {

    public static void init(Context context) {
        FirebaseApp.initializeApp(context);
        ExitHandler.register((Application) context.getApplicationContext());
    }
}
