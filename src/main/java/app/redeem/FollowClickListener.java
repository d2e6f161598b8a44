package app.redeem;

import android.content.Intent;
import android.view.View;

import app.animation.ActionLogger;

import com.org.xperto.activities.UserFollowingActivity;

import app.common.NetworkUtils;

/**
 * listener for clicking on
 * no of following summary
 */
public class FollowClickListener implements View.OnClickListener{
    public final UserProfileAdapter owner;
    public final int position;

    public FollowClickListener(UserProfileAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Without a network, showNoNetworkMessage handles the click instead of opening the following
        // screen.
        if (NetworkUtils.isNetworkAvailable(owner.context)) {
            ActionLogger.track(owner.TAG + " Goto Follow");
            Intent in = new Intent(owner.context, UserFollowingActivity.class);
            // Maps the adapter position to the profile item at position - 4, e.g. 4 maps to index
            // 0.
            in.putExtra("userId", owner.items.get(position - 4).getUserId());
            owner.context.startActivity(in);
        } else {
            NetworkUtils.showNoNetworkMessage(view, owner.context);
        }
    }
}
