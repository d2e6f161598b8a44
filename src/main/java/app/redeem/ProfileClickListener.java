/*
 * Opens MyProfileActivity for the user in a FollowAdapter row, starting it from the adapter's
 * context.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import app.model.Follower;

import com.org.xperto.activities.MyProfileActivity;

public class ProfileClickListener implements View.OnClickListener {
    public final FollowAdapter owner;
    public final Follower profile;

    public ProfileClickListener(FollowAdapter owner, Follower profile) {
        this.owner = owner;
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.context, MyProfileActivity.class);
        // userId is added only for a non-empty follow id; otherwise the screen starts with no
        // userId extra at all.
        if (profile.getFollowUserId() != null && !profile.getFollowUserId().isEmpty())
            i.putExtra("userId",profile.getFollowUserId());
        owner.context.startActivity(i);
    }
}
