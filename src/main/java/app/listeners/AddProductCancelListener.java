/*
 * Handles cancel on the add-product screen by logging it and then deciding how to leave.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.AddProductByUserActivity;

import app.animation.ActionLogger;

public class AddProductCancelListener implements View.OnClickListener {

    public final AddProductByUserActivity activity;

    public AddProductCancelListener(AddProductByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActionLogger.track(activity.tag + " Cancel create review");
        // Closes at once only when both fields are empty; otherwise showExitSnackbar runs. A field
        // holding only spaces counts as filled, since isEmpty does not trim.
        if (activity.productNameInput.getText().toString().isEmpty()
                && activity.reviewBodyInput.getText().toString().isEmpty())
            activity.finish();
        else activity.showExitSnackbar();
    }
}
