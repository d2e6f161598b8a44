package app.redeem;

import android.view.View;

import app.model.UserReview;

/**
 * Passes the answer to the adapter's listener on tap. Without a listener the tap does nothing.
 */
public class AnswerClickListener2 implements View.OnClickListener
{

    public final UserReview answer;
    public final ReviewAdapter3 owner;

    public AnswerClickListener2(ReviewAdapter3 anAdapter, UserReview anAnswer)
    {
        owner = anAdapter;
        answer = anAnswer;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.listener != null)
        {
            owner.listener.onReviewSelected(answer);
        }
    }

}
