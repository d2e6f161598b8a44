/*
 * Opens the review screen for one user when the view is tapped, if the network check passes, and
 * otherwise shows the no-network message.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.UserReviewActivity;

import app.animation.ActionLogger;
import app.common.NetworkUtils;

public class ReviewsClickListener implements View.OnClickListener {

    public final UserProfileAdapter adapter;
    public final int position;

    public ReviewsClickListener(UserProfileAdapter userprofileadapter, int i) {
        this.adapter = userprofileadapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {

        // When the check on adapter.context fails, the view and context go to showNoNetworkMessage instead of
        // opening the screen.
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            // The logged action carries the adapter's TAG as a prefix.
            ActionLogger.track(adapter.TAG + " Goto Reviews");
            Intent intent = new Intent(adapter.context, UserReviewActivity.class);
            // The item index is the position minus one, so a listener built with position 3 reads
            // items.get(2). That item's user id goes to UserReviewActivity under the key "userId".
            intent.putExtra("userId", adapter.items.get(position - 1).getUserId());
            adapter.context.startActivity(intent);
        } else {
            NetworkUtils.showNoNetworkMessage(view, adapter.context);
        }

    }

}
