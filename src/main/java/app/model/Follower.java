/*
 * Read-only view of one followed user taken from JSON: id, display name and profile image URL.
 * UserProfile keeps a list of these, and ProfileItems passes that list into the follow row it
 * builds for the viewer's own profile.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Follower implements Serializable{

    @SerializedName("followUserId")
    public String followUserId;

    @SerializedName("followUserName")
    public String followUserName;

    @SerializedName("followUserProfileImageUrl")
    public String followUserProfileImageUrl;

    public String getFollowUserId() {
        return followUserId;
    }

    public String getFollowUserName() {
        return followUserName;
    }

    public String getFollowUserProfileImageUrl() {
        return followUserProfileImageUrl;
    }

    @Override
    public String toString(){
        return "ClassPojo [followUserId = "+followUserId+", followUserName = "+followUserName+", followUserProfileImageUrl = "+followUserProfileImageUrl+"]";
    }
}
