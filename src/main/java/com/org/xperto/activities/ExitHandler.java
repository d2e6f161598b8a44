/*
 * Tracks the activity in the foreground through one static field. It is set when an activity
 * resumes and cleared when that same activity is destroyed. exit() finishes whatever activity is
 * held, and onExit() drops the reference. The other lifecycle callbacks do nothing.
 */
package com.org.xperto.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Leaving a screen from a back press. The screens call it without a reference to themselves, so
 * it keeps the activity in the foreground, recorded through the activity lifecycle callbacks
 * that register(Application) installs at start-up.
 */
public class ExitHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Static and shared by every callback instance; null before the first resume and after onExit
     * or the held activity's destruction.
     */
    public static Activity current;

    public static void register(Application application) {
        // Each call registers one more instance, and all of them write the same field.
        application.registerActivityLifecycleCallbacks(new ExitHandler());
    }

    /** Finishes the foreground activity; the app closes when it was the last one. */
    public static void exit() {
        // Nothing happens when no activity has resumed yet.
        if (current != null) {
            current.finish();
        }
    }

    /** Called right before the caller ends every activity and the process itself. */
    public static void onExit() {
        current = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying a background activity does not clear the foreground
        // one.
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
