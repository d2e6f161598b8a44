/*
 * Has Robolectric refuse binds to the Play services advertising-id action for the whole app under
 * test.
 */
package com.org.xperto.app;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Application as Robolectric runs it (it takes a class named Test + the manifest's
 * application class by itself). The device has no Google advertising-id service, as on a phone
 * without Play services: the Facebook SDK's install ping, which ApplicationLoader starts, binds to it
 * and would otherwise wait forever on a thread of AsyncTask's pool, one per test, until the app's
 * own AsyncTasks find no thread left.
 */
public class TestApplicationLoader extends ApplicationLoader {

    @Override
    public void onCreate() {
        // The action is declared before super.onCreate() runs, so it is in place by the time
        // ApplicationLoader starts the install ping that binds to it.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
