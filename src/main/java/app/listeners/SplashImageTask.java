package app.listeners;

import com.org.xperto.R;
import com.org.xperto.activities.SplashActivity;

public class SplashImageTask implements Runnable {

    public final SplashResourceTask task;

    public SplashImageTask(SplashResourceTask task) {
        this.task = task;
    }

    /**
     * Runs on the UI thread, posted by SplashResourceTask.
     */
    @Override
    public void run() {
        // The launcher foreground is loaded into the logo only when b_4 is false.
        if (!task.resource.b_4) {
            d.c.a.c_2.a(task.owner.activity)
                    .a(Integer.valueOf(R.mipmap.ic_launcher_foreground))
                    .a(SplashActivity.getLogoView(task.owner.activity));
        }
    }
}
