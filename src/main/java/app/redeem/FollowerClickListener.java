package app.redeem;

import android.view.View;

import app.model.UserReview;

public class FollowerClickListener implements View.OnClickListener
{

    public final UserReview answer;
    public final ReviewAdapter3 owner;

    public FollowerClickListener(ReviewAdapter3 anAdapter, UserReview followers)
    {
        owner = anAdapter;
        answer = followers;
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
