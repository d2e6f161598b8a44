/*
 * Opens the add-product screen from the category chooser on click, using a plain intent with no
 * extras, started without a request code so no result comes back to the chooser.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.AddProductByUserActivity;
import com.org.xperto.activities.ChooseCategorytoReviewActivity;

public class ChooseCategoryAddProductListener implements View.OnClickListener {

    public final ChooseCategorytoReviewActivity activity;

    public ChooseCategoryAddProductListener(ChooseCategorytoReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aV) {
        Intent intent = new Intent(activity, AddProductByUserActivity.class);
        activity.startActivity(intent);
    }
}
