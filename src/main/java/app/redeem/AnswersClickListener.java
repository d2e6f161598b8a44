package app.redeem;

import android.content.Intent;
import android.view.View;

import app.animation.ActionLogger;

import com.org.xperto.activities.UserAnswerActivity;

import app.common.NetworkUtils;

/**
 * listener for clicking on
 * no of answers summary
 */
public class AnswersClickListener implements View.OnClickListener{
    public final UserProfileAdapter owner;
    public final int position;

    public AnswersClickListener(UserProfileAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Without a network, showNoNetworkMessage handles the click instead of opening the answers
        // screen.
        if (NetworkUtils.isNetworkAvailable(owner.context)) {
            ActionLogger.track(owner.TAG + " Goto Answers");
            Intent in = new Intent(owner.context, UserAnswerActivity.class);
            // Maps the adapter position to the profile item at position - 3, e.g. 3 maps to index
            // 0.
            in.putExtra("userId", owner.items.get(position - 3).getUserId());
            owner.context.startActivity(in);
        } else {
            NetworkUtils.showNoNetworkMessage(view, owner.context);
        }
    }
}
