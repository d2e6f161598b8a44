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
        // The launcher foreground is loaded into the logo only when the GIF is not running.
        if (!task.resource.isRunning()) {
            com.bumptech.glide.Glide.with(task.owner.activity)
                    .load(Integer.valueOf(R.mipmap.ic_launcher_foreground))
                    .into(SplashActivity.getLogoView(task.owner.activity));
        }
    }
}
