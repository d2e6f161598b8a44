/*
 * Waits on a background thread, then posts navigation to the UI thread.
 */
package app.listeners;

import com.org.xperto.activities.SplashActivity;

public class SplashTimerTask implements Runnable {

    public final SplashActivity activity;

    public SplashTimerTask(SplashActivity splash) {
        this.activity = splash;
    }

    @Override
    public void run() {
        try {
            // The loop runs 19 times (elapsed 0 to 1800), which is about 1.9 s in total. An
            // interrupt prints the trace and skips navigation.
            for (int elapsed = 0; elapsed < 1850; elapsed += 100) {
                Thread.sleep(100);
            }
            activity.runOnUiThread(new SplashNavigationTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
