package app.redeem;

import android.content.Context;
import android.view.View;

import app.model.UserReview;
import app.util.CommonUtils;

/**
 * Passes the review and its bind-time position to the adapter's listener. With no listener set,
 * the click is ignored, log line included.
 */
public class ReadMoreTextClickListener implements View.OnClickListener {
    public final UserReview review;
    public final int position;
    public final ReviewAdapter owner;

    public ReadMoreTextClickListener(ReviewAdapter reviewAdapter,
            UserReview paramUserReview, int paramInt) {
        owner = reviewAdapter;
        review = paramUserReview;
        position = paramInt;
    }

    public void onClick(View view) {
        if (owner.listener != null) {
            Context context = owner.context;
            CommonUtils.logAppended(new StringBuilder(), owner.tag

                    , " Read more clicked");
            owner.listener.onReviewSelected(review,
                    position);
        }
    }
}
