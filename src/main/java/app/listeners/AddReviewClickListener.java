/*
 * Click handler that asks the add-review activity to show its info dialog by passing the held
 * activity to a static helper.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.AddReviewActivity;

public class AddReviewClickListener implements View.OnClickListener {

    public final AddReviewActivity activity;

    public AddReviewClickListener(AddReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        AddReviewActivity.showInfoDialog(activity);
    }
}
