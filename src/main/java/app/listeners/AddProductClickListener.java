/*
 * Opens the tips dialog of the add-product screen on click through showTipsDialog; the clicked
 * view itself is not read.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.AddProductByUserActivity;

public class AddProductClickListener implements View.OnClickListener {
    public final AddProductByUserActivity activity;

    public AddProductClickListener(AddProductByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTipsDialog();
    }
}
