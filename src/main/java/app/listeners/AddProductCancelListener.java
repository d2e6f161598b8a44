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
        ActionLogger.track(AddProductByUserActivity.getTag(activity) + " Cancel create review");
        // Finishes without asking only when both fields are empty. The text is not trimmed, so
        // whitespace counts as content and brings up the snackbar.
        if (AddProductByUserActivity.getProductNameInput(activity).getText().toString().isEmpty()
                && AddProductByUserActivity.getReviewBodyInput(activity).getText().toString().isEmpty())
            activity.finish();
        else AddProductByUserActivity.invokeShowExitSnackbar(activity);
    }
}
