/*
 * Logs a search action tagged with the catalogue activity's tag, then opens the dashboard for a
 * result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.CatalogueActivity;
import com.org.xperto.dashboard.DashboardActivity;

import app.animation.ActionLogger;

public class CatalogueSearchListener implements View.OnClickListener {

    public final CatalogueActivity activity;

    public CatalogueSearchListener(CatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        ActionLogger.track(CatalogueActivity.getTag(activity) + " Search products");
        Intent intent = new Intent(activity, DashboardActivity.class);
        // Request code 10 is the code the catalogue receives in onActivityResult when the
        // dashboard returns.
        activity.startActivityForResult(intent, 10);
    }
}
