package app.redeem;

import android.view.View;

import app.model.UserReview;

/**
 * Forwards the tapped answer to the adapter's listener. Without a listener nothing happens.
 */
public class ProfileClickListener2 implements View.OnClickListener
{

    public final ReviewAdapter3 owner;
    public final UserReview answer;

    public ProfileClickListener2(ReviewAdapter3 anAdapter, UserReview anAnswer)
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
