package app.product.ui;

import com.org.xperto.dashboard.DashboardActivity;

/**
 * The delayed step posted by SearchTextWatcher: it compares the current time with the watcher's
 * lastSearchTime and starts a product search only when at least 600 ms have passed since the
 * latest qualifying change.
 */
public class SearchDelayRunnable implements Runnable {

    public final SearchTextWatcher watcher;

    public SearchDelayRunnable(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        // Search only if no further text change happened during the delay
        if (System.currentTimeMillis() - watcher.lastSearchTime >= 600) {
            // With changes at time t and t+300 ms, the first run sees only 300 ms elapsed and
            // skips, while the second run searches once with the newest text.
            DashboardActivity.refreshProducts(watcher.activity);
            watcher.activity.new ProductSearchTask(watcher)
                    .execute(new String[]{String.valueOf(DashboardActivity.getSearchText(watcher.activity))});
        }
    }
}
