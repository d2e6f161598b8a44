/*
 * Image click handler for a follower row: puts that follower's profile image URL into a
 * one-element list and asks the adapter to show it full screen.
 */
package app.redeem;

import android.view.View;

import app.model.Follower;

import java.util.ArrayList;

public class ImageClickListener implements View.OnClickListener
{

    public final Follower follower;
    public final FollowAdapter adapter;

    public ImageClickListener(FollowAdapter anAdapter, Follower aFollower)
    {
        adapter = anAdapter;
        follower = aFollower;
    }

    @Override
    public void onClick(View v)
    {
        ArrayList<String> arrayList = new ArrayList<>();
        // The URL is read at click time from the Follower given at bind time.
        arrayList.add(follower.getFollowUserProfileImageUrl());
        adapter.showFullScreenImages(arrayList);


    }
}
