/*
 * Opens the AddProductFromNoResultSearch screen from the dashboard when its view is clicked, using
 * an explicit intent that carries no extras.
 */
package app.product.ui;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.AddProductFromNoResultSearch;
import com.org.xperto.dashboard.DashboardActivity;

public class AddProductClickListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public AddProductClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddProductFromNoResultSearch.class);
        activity.startActivity(intent);
    }
}
