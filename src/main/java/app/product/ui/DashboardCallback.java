/*
 * Holds the dashboard activity as a ProductListAdapter.ProductListListener and declares nothing
 * beyond its constructor.
 */
package app.product.ui;

import com.org.xperto.dashboard.DashboardActivity;

import app.redeem.ProductListAdapter;

public class DashboardCallback implements ProductListAdapter.ProductListListener {
    public final DashboardActivity activity;

    public DashboardCallback(DashboardActivity activity) {
        this.activity = activity;
    }
}
