/*
 * Glide listener for the splash GIF.
 */
package app.listeners;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.org.xperto.R;
import com.org.xperto.activities.SplashActivity;

public class SplashImageRequestListener implements RequestListener<GifDrawable> {

    public final SplashActivity activity;

    public SplashImageRequestListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // The GIF plays once, and then a worker thread posts a check back to the UI thread.
        resource.setLoopCount(1);
        SplashResourceTask task = new SplashResourceTask(this, resource);
        new Thread(task).start();
        // Returning false lets Glide still deliver the GIF to its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        // On a failed load, the launcher foreground image goes into the logo view instead.
        // Returning false keeps Glide's normal failure handling.
        Glide.with(activity)
                .load(Integer.valueOf(R.mipmap.ic_launcher_foreground))
                .into(SplashActivity.getLogoView(activity));
        return false;
    }
}
