/*
 * Mirrors the custom rating bar into the add-product screen: the new value j is shown as text, so
 * 7 becomes "7/10", and is saved in activity.rating; i is ignored.
 */
package app.listeners;

import com.org.xperto.activities.AddProductByUserActivity;
import com.org.xperto.customViews.RatingBar;

public class AddProductRatingListener implements RatingBar.RatingChangeListener
{
    public final AddProductByUserActivity activity;

    public AddProductRatingListener(AddProductByUserActivity addproductbyuseractivity)
    {
        activity = addproductbyuseractivity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingbar, int i, int j)
    {
        activity.ratingValueView.setText(j + "/10");
        activity.rating = j;
    }
}
