/*
 * Starts a follow request for one row of a UserProfileAdapter on tap: it logs the click, then
 * either runs a FollowUserTask or shows the no-network message.
 */
package app.redeem;

import android.view.View;

import app.common.NetworkUtils;
import app.animation.ActionLogger;

public class FollowUserClickListener implements View.OnClickListener {
    public final UserProfileAdapter owner;
    public final int itemId;

    public FollowUserClickListener(UserProfileAdapter owner, int itemId) {
        this.owner = owner;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        ActionLogger.track(owner.TAG + " follow clicked");
        // When the check on the context fails, no task runs and the view is passed to the other
        // call instead.
        if (NetworkUtils.isNetworkAvailable(owner.context)) {
            // itemId is both the index into items and the task's first argument, e.g. row 4 sends
            // "4" plus that row's user id.
            owner.new FollowUserTask().execute(String.valueOf(itemId), owner.items.get(itemId).getUserId());
        } else
            NetworkUtils.showNoNetworkMessage(v, owner.context);
    }
}
