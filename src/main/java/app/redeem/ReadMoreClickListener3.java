package app.redeem;

import android.view.View;

import app.model.UserReview;
import app.util.CommonUtils;

/**
 * Reports a read-more tap with the answer and its bind-time position. Nothing happens when the
 * adapter has no listener.
 */
public class ReadMoreClickListener3 implements View.OnClickListener
{

    public final UserReview answer;
    public final int position;
    public final ReviewAdapter3 owner;

    public ReadMoreClickListener3(ReviewAdapter3 anAdapter, UserReview anAnswer, int aPosition)
    {
        owner = anAdapter;
        answer = anAnswer;
        position = aPosition;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.listener != null)
        {
            CommonUtils.logAppended(new StringBuilder(), owner.TAG, " Read more clicked");
            owner.listener.onReviewSelectedAt(answer, position);
        }
    }

}
