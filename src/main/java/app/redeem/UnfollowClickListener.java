/*
 * Row unfollow button handler: when the network is available it logs the click and asks the
 * adapter to show the confirmation dialog for the row's bind-time position; otherwise it shows the
 * no-network message.
 */
package app.redeem;

import android.view.View;

import app.animation.ActionLogger;
import app.common.NetworkUtils;

public class UnfollowClickListener implements View.OnClickListener
{

    /**
     * Bind-time adapter position, passed on to showUnfollowDialog.
     */
    public final int position;
    public final FollowAdapter adapter;

    public UnfollowClickListener(FollowAdapter anAdapter, int aPosition)
    {
        adapter = anAdapter;
        position = aPosition;
    }

    @Override
    public void onClick(View v)
    {
        if (NetworkUtils.isNetworkAvailable(adapter.context))
        {
            ActionLogger.track(adapter.tag + " UnFollow button");
            adapter.showUnfollowDialog(position);
        }
        else
        {
            NetworkUtils.showNoNetworkMessage(v, adapter.context);
        }
    }

}
