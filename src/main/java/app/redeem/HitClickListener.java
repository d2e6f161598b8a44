package app.redeem;

import android.content.Context;
import android.view.View;

import app.util.CommonUtils;
import app.common.NetworkUtils;

/**
 * Sends a hit for hitId through HelpfulVoteTask. The task starts only when the network is available.
 * Otherwise the no-network message is shown on the clicked view.
 */
public class HitClickListener implements View.OnClickListener {
    public final ReviewAdapter owner;
    public final int hitId;

    public HitClickListener(ReviewAdapter reviewAdapter, int paramInt) {
        this.owner = reviewAdapter;
        this.hitId = paramInt;
    }

    public void onClick(View view) {
        Context context = this.owner.context;
        CommonUtils.logAppended(new StringBuilder(), this.owner.tag,
                " Hits clicked");
        if (NetworkUtils.isNetworkAvailable(owner.context)) {
            owner.new HelpfulVoteTask().execute(String.valueOf(this.hitId));
        } else {
            NetworkUtils.showNoNetworkMessage(view, owner.context);
        }
    }
}
