package app.listeners;

public class SplashResourceTask implements Runnable {

    public final SplashImageRequestListener owner;
    public final d.c.a.c.d.e.c_2 resource;

    public SplashResourceTask(SplashImageRequestListener owner, d.c.a.c.d.e.c_2 resource) {
        this.owner = owner;
        this.resource = resource;
    }

    /**
     * Runs on the thread that SplashImageRequestListener starts. It only passes the work to the UI
     * thread.
     */
    @Override
    public void run() {
        owner.activity.runOnUiThread(new SplashImageTask(this));
    }
}
