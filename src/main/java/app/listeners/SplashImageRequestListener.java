package app.listeners;

import com.org.xperto.R;
import com.org.xperto.activities.SplashActivity;

public class SplashImageRequestListener implements d.c.a.g.e_2<d.c.a.c.d.e.c_2> {

    public final SplashActivity activity;

    public SplashImageRequestListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * The resource is handed to a new thread. That thread then posts the logo update back to the
     * UI thread.
     */
    @Override
    public boolean a(d.c.a.c.d.e.c_2 resource, Object model, d.c.a.g.a.h<d.c.a.c.d.e.c_2> target, d.c.a.c.a_2 dataSource, boolean isFirstResource) {
        resource.a(1);
        SplashResourceTask task = new SplashResourceTask(this, resource);
        new Thread(task).start();
        return false;
    }

    /**
     * On failure, the logo view gets the launcher foreground directly from this callback.
     */
    @Override
    public boolean a(d.c.a.c.b.A e, Object model, d.c.a.g.a.h<d.c.a.c.d.e.c_2> target, boolean isFirstResource) {
        d.c.a.c_2.a(activity)
                .a(Integer.valueOf(R.mipmap.ic_launcher_foreground))
                .a(SplashActivity.getLogoView(activity));
        return false;
    }
}
