package thirdparty.startup.core;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.org.xperto.activities.ExitHandler;

/**
 * Start-up work that comes before the SDKs are used. The build does not merge the libraries'
 * manifests, so Firebase's init provider never runs: its default app is set up here instead.
 * ExitHandler starts following the foreground activity.
 */
public class Bootstrap {

    public static void init(Context context) {
        FirebaseApp.initializeApp(context);
        ExitHandler.register((Application) context.getApplicationContext());
    }
}
