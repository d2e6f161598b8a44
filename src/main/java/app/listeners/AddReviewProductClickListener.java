package app.listeners;

import android.view.View;

import com.org.xperto.activities.AddProductByUserActivity;

import app.animation.ActionLogger;

public class AddReviewProductClickListener implements View.OnClickListener {

    public final AddProductByUserActivity activity;

    public AddReviewProductClickListener(AddProductByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The b_2.b check runs before tracking. Tracking runs before validation, so invalid
        // submits are still logged.
        if (d.g.b.a.d.d.a.b_2.b(activity)) {
            ActionLogger.track(AddProductByUserActivity.getTag(activity) + " Add Review and Product");
            if (AddProductByUserActivity.validateInput(activity)) {
                AddProductByUserActivity.getLoadingDialog(activity).show();
                activity.new ProductReviewTask(null).execute();
            }
        } else d.g.b.a.d.d.a.b_2.a(AddProductByUserActivity.getRootLayout(activity), activity);
    }
}
