package app.redeem;

import android.view.View;

import app.animation.ActionLogger;
import app.common.NetworkUtils;

/**
 * Sends a hit for position through HelpfulVoteTask. The task starts only when the network is available.
 * Otherwise the no-network message is shown on the clicked view.
 */
public class HitClickListener implements View.OnClickListener {
    public final ReviewAdapter owner;
    public final int position;

    public HitClickListener(ReviewAdapter reviewAdapter, int position) {
        this.owner = reviewAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        ActionLogger.track(this.owner.tag + " Hits clicked");
        if (NetworkUtils.isNetworkAvailable(owner.context)) {
            owner.new HelpfulVoteTask().execute(String.valueOf(this.position));
        } else {
            NetworkUtils.showNoNetworkMessage(view, owner.context);
        }
    }
}
