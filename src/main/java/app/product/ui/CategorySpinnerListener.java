/*
 * Reports the spinner's chosen category to the dashboard as its category name, with the first
 * entry standing for no category.
 */
package app.product.ui;

import android.view.View;
import android.widget.AdapterView;

import com.org.xperto.dashboard.DashboardActivity;

import app.model.Category;

public class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {

    public final DashboardActivity activity;

    public CategorySpinnerListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Category category = (Category) parent.getItemAtPosition(position);
        // Position 0 sets the name to null; any other position passes the category's name with
        // surrounding whitespace trimmed, so " Phones " becomes "Phones".
        if (position == 0) {
            activity.setCategoryName(activity, null);
        } else {
            activity.setCategoryName(activity, category.getCategoryName().trim());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // No implementation
    }
}
