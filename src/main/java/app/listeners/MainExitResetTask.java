/*
 * Runnable that sets MainActivity.exitPending back to false. It keeps no state besides the
 * activity, so the same instance can be posted any number of times.
 */
package app.listeners;

import com.org.xperto.activities.MainActivity;

public class MainExitResetTask implements Runnable {

    public final MainActivity activity;

    public MainExitResetTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the activity's exit-pending flag whenever this runs.
     */
    @Override
    public void run() {
        activity.exitPending = false;
    }
}
