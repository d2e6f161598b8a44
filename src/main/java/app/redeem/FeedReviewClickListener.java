/*
 * Relays a tap on a feed review to the owning FeedReviewAdapter's listener, reading that listener
 * at tap time, so one set after this object is built still receives the review.
 */
package app.redeem;

import android.view.View;

import app.model.UserReview;

/**
 * Passes the review to the adapter's listener on tap. Without a listener the tap does nothing.
 */
public class FeedReviewClickListener implements View.OnClickListener
{

    public final UserReview review;
    public final FeedReviewAdapter owner;

    public FeedReviewClickListener(FeedReviewAdapter anAdapter, UserReview aReview)
    {
        owner = anAdapter;
        review = aReview;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.listener != null)
        {
            owner.listener.onReviewSelected(review);
        }
    }

}
