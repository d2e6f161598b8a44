package app.listeners;

import com.org.xperto.activities.UserFollowingActivity;

import java.util.List;

import app.models.FollowingUser;

/**
 * Subclassing keeps List<FollowingUser> as the generic superclass type, readable through
 * reflection.
 */
public class UserFollowingTypeToken extends d.g.d.c.a_2<List<FollowingUser>>
{
    public UserFollowingTypeToken(UserFollowingActivity.LoadFollowingTask LoadFollowingTask) {}
}
