/*
 * On click, shows a long Snackbar on the clicked view with fixed text. Its action gets a null
 * listener, so tapping it runs no app code.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.org.xperto.activities.ProductDetailsActivity;

public class PlaceholderSnackbarListener implements View.OnClickListener {

    public PlaceholderSnackbarListener(ProductDetailsActivity activity) {
    }

    @Override
    public void onClick(View v) {
        Snackbar.make(v, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }
}
