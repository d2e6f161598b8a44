/*
 * Runs on a worker thread and posts SplashImageTask to the UI thread, because Glide's into call
 * must run on the main thread.
 */
package app.listeners;

public class SplashResourceTask implements Runnable {

    public final SplashImageRequestListener owner;
    public final com.bumptech.glide.load.resource.gif.GifDrawable resource;

    public SplashResourceTask(SplashImageRequestListener owner, com.bumptech.glide.load.resource.gif.GifDrawable resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new SplashImageTask(this));
    }
}
