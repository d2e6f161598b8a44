/*
 * Runs on the UI thread once the splash timer ends, and calls checkLoginStatus.
 */
package app.listeners;

public class SplashNavigationTask implements Runnable {

    public final SplashTimerTask timer;

    public SplashNavigationTask(SplashTimerTask timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.activity.checkLoginStatus();
    }
}
