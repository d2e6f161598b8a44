/*
 * Forwards a click on a review to the adapter's listener as onReviewSelected(review, position).
 * When that listener is null, the click does nothing and is not logged.
 */
package app.redeem;

import android.view.View;

import app.model.UserReview;
import app.animation.ActionLogger;

public class ReadMoreClickListener implements View.OnClickListener {
    public final UserReview review;
    public final int position;
    public final ReviewAdapter owner;

    public ReadMoreClickListener(ReviewAdapter reviewAdapter,
            UserReview review, int position) {
        this.owner = reviewAdapter;
        this.review = review;
        this.position = position;
    }

    public void onClick(View view) {
        if (owner.listener != null) {
            ActionLogger.track(owner.tag + " Read more clicked");
            owner.listener.onReviewSelected(this.review,
                    position);
        }
    }
}
