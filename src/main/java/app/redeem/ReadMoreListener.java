package app.redeem;

import android.view.View;

import app.model.Review;
import app.animation.ActionLogger;

/**
 * Forwards a read-more tap to the adapter's reviewActionListener with this review and its bound
 * position. It does nothing while reviewActionListener is null.
 */
public  class ReadMoreListener implements View.OnClickListener{
    public final ProductReviewAdapter adapter;
    public final Review review;
    public final int position;

    public ReadMoreListener(ProductReviewAdapter adapter, Review review, int position) {
        this.adapter = adapter;
        this.review = review;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.reviewActionListener != null) {
            ActionLogger.track(adapter.tag + " Read more clicked");
            adapter.reviewActionListener.onReviewAction(review, position);
        }
    }
}
