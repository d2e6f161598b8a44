package app.redeem;

import android.content.Context;
import android.view.View;

import app.model.UserReview;
import app.util.CommonUtils;

/**
 * Forwards the review and the position captured at bind time to the adapter's listener. When no
 * listener is set, the click has no effect and nothing is logged.
 */
public class ReadMoreLinkClickListener implements View.OnClickListener {
    public final UserReview review;
    public final int position;
    public final ReviewAdapter owner;

    public ReadMoreLinkClickListener(ReviewAdapter reviewAdapter,
            UserReview paramUserReview, int paramInt) {
        owner = reviewAdapter;
        review = paramUserReview;
        position = paramInt;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            Context context = owner.context;
            CommonUtils.logAppended(new StringBuilder(), owner.tag
                    ,
                    " Read more clicked");
            owner.listener.onReviewSelected(review,
                    position);
        }
    }
}
