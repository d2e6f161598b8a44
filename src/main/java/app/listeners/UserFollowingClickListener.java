/*
 * Binds a clickable view to the activity's loadFollowing method, reusing the activity reference
 * given at construction for every later click.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.UserFollowingActivity;

/**
 * Each click calls UserFollowingActivity.loadFollowing; the clicked view is not used.
 */
public class UserFollowingClickListener
    implements android.view.View.OnClickListener
{

    public final UserFollowingActivity activity;

    public UserFollowingClickListener(UserFollowingActivity userfollowingactivity)
    {
        activity = userfollowingactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.loadFollowing();
    }
}
