package app.redeem;

import android.view.View;

import app.model.UserReview;
import app.util.CommonUtils;

/**
 * Behaves like ReadMoreClickListener3: forwards the answer and bind-time position to
 * onReviewSelectedAt if a listener is set.
 */
public class ExpandAnswerClickListener implements View.OnClickListener
{
    public final UserReview answer;
    public final int position;
    public final ReviewAdapter3 owner;

    public ExpandAnswerClickListener(ReviewAdapter3 anAdapter, UserReview anAnswer, int aPosition)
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
