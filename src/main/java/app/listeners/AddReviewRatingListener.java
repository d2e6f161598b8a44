/*
 * Keeps the add-review activity's review model and its rating label in step with the custom rating
 * bar.
 */
package app.listeners;

import com.org.xperto.activities.AddReviewActivity;
import com.org.xperto.customViews.RatingBar;

public class AddReviewRatingListener implements RatingBar.RatingChangeListener {

    public final AddReviewActivity activity;

    public AddReviewRatingListener(AddReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar aRatingBar, int aOldMark, int aNewMark) {
        // The old mark is ignored; a new mark of 7 is stored on the review and shown in the label
        // as "7/10".
        AddReviewActivity.getReview(activity).setUserProductRating(aNewMark);
        AddReviewActivity.getRatingTextView(activity).setText(aNewMark + "/" + 10);
    }
}
