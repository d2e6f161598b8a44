/*
 * Serves both the read-more text and the review body of a feed row, handing the review and its
 * bind-time index to onReviewSelectedAt.
 */
package app.redeem;

import android.view.View;

import app.model.UserReview;
import app.animation.ActionLogger;

/**
 * Reports a read-more tap with the review and its bind-time position. Nothing happens when the
 * adapter has no listener.
 */
public class FeedReadMoreClickListener implements View.OnClickListener
{

    public final UserReview review;
    public final int position;
    public final FeedReviewAdapter owner;

    public FeedReadMoreClickListener(FeedReviewAdapter anAdapter, UserReview aReview, int aPosition)
    {
        owner = anAdapter;
        review = aReview;
        position = aPosition;
    }

    @Override
    public void onClick(View v)
    {
        // The null check also skips the logging, so a tap with no listener records no event.
        if (owner.listener != null)
        {
            ActionLogger.track(owner.TAG + " Read more clicked");
            owner.listener.onReviewSelectedAt(review, position);
        }
    }

}
