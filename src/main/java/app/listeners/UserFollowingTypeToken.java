package app.listeners;

import com.org.xperto.activities.UserFollowingActivity;

import java.util.List;

import app.model.Follower;

/**
 * Subclassing keeps List<Follower> as the generic superclass type, readable through
 * reflection.
 */
public class UserFollowingTypeToken extends com.google.gson.reflect.TypeToken<List<Follower>>
{
    public UserFollowingTypeToken(UserFollowingActivity.LoadFollowingTask LoadFollowingTask) {}
}
