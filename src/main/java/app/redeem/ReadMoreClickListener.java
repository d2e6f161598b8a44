package app.redeem;

import android.content.Context;
import android.view.View;

import app.model.UserReview;
import app.util.CommonUtils;

/**
 * Hands the review and its bind-time position to the adapter's listener. With no listener set, the
 * click does nothing, not even the log line.
 */
public class ReadMoreClickListener implements View.OnClickListener {
    public final UserReview review;
    public final int position;
    public final ReviewAdapter owner;

    public ReadMoreClickListener(ReviewAdapter reviewAdapter,
            UserReview paramUserReview, int paramInt) {
        this.owner = reviewAdapter;
        this.review = paramUserReview;
        this.position = paramInt;
    }

    public void onClick(View view) {
        if (owner.listener != null) {
            Context context = owner.context;
            CommonUtils.logAppended(new StringBuilder(), owner.tag
                    ,
                    " Read more clicked");
            owner.listener.onReviewSelected(this.review,
                    position);
        }
    }
}
