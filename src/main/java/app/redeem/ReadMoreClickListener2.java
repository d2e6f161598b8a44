package app.redeem;

import android.view.View;

import app.model.Review;
import app.util.CommonUtils;

/**
 * Passes the review and its bound position to reviewActionListener.onReviewAction. The tap is
 * ignored when reviewActionListener is null.
 */
public class ReadMoreClickListener2 implements View.OnClickListener {
    public final ReviewAdapter2 adapter;
    public final Review review;
    public final int position;

    public ReadMoreClickListener2(ReviewAdapter2 adapter, Review review, int position) {
        this.adapter = adapter;
        this.review = review;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.reviewActionListener != null) {
            CommonUtils.logAppended(new StringBuilder(), adapter.tag, " Read more clicked");
            adapter.reviewActionListener.onReviewAction(review, position);
        }
    }
}
