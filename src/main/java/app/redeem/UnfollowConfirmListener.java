/*
 * Yes button of the unfollow dialog: starts the adapter's UnfollowTask with the row's position as
 * text and that row's follow user id, then closes the dialog.
 */
package app.redeem;

import android.content.DialogInterface;

public class UnfollowConfirmListener implements DialogInterface.OnClickListener
{

    public final int position;
    public final FollowAdapter adapter;

    public UnfollowConfirmListener(FollowAdapter anAdapter, int aPosition)
    {
        adapter = anAdapter;
        position = aPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        adapter.new UnfollowTask().execute(String.valueOf(position), adapter.following.get(position).getFollowUserId());
        dialog.dismiss();
    }

}
