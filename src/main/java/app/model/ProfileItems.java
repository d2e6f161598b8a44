/*
 * Turns one UserProfile into the ordered list of rows a profile screen needs. setProfile must be
 * called first. buildItems then adds a header row copied from the profile, followed by rows
 * holding its review, question and answer lists. A follow row is added only when the profile's
 * user id matches the "userId" string stored in RecentSearchPrefs. Each row is a UserProfile whose
 * type field says which kind it is.
 */
package app.model;

import android.content.Context;

import app.animation.RecentSearchPrefs;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProfileItems {

    @SerializedName("profileList")
    public List<UserProfile> profileList = new ArrayList<>();

    @SerializedName("profile")
    public UserProfile profile;

    @SerializedName("mContext")
    public Context context;

    public ProfileItems(Context context) {
        this.context = context;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    // Item types: 1 header, 2 reviews, 3 questions, 4 answers, 5 follows (own profile only)
    public List<UserProfile> buildItems(){

        // Adds at fixed indices, so the rows go ahead of anything already in profileList; a second
        // call puts another set in front of the first.
        profileList.add(0,createHeaderItem());
        UserProfile reviewItem = new UserProfile(2);
        reviewItem.setReviewList(getProfile().getReviewList());
        profileList.add(1,reviewItem);
        UserProfile questionItem = new UserProfile(3);
        questionItem.setQuestionList(getProfile().getQuestionList());
        profileList.add(2,questionItem);
        UserProfile answerItem = new UserProfile(4);
        answerItem.setAnswerList(getProfile().getAnswerList());
        profileList.add(3,answerItem);
        // getUserId must not be null, or equals throws; a stored null simply fails the match.
        if(getProfile().getUserId().equals(RecentSearchPrefs.getInstance(context).getString("userId"))){
            UserProfile followItem = new UserProfile(5);
            followItem.setFollowList(getProfile().getFollowList());
            profileList.add(4,followItem);
        }
        return profileList;
    }

    /**
     * Copies ten scalar fields into a new type-1 row; the lists, fullName, emailId and mobileNo
     * stay unset.
     */
    public UserProfile createHeaderItem(){
        UserProfile item = new UserProfile(1);
        item.setUserId(getProfile().getUserId());
        item.setFirstName(getProfile().getFirstName());
        item.setLastName(getProfile().getLastName());
        item.setProfileImageUrl(getProfile().getProfileImageUrl());
        item.setExpert(getProfile().isExpert());
        item.setFollowing(getProfile().isFollowing());
        item.setReputationCount(getProfile().getReputationCount());
        item.setCredits(getProfile().getCredits());
        item.setUserDescription(getProfile().getUserDescription());
        item.setUserWebsite(getProfile().getUserWebsite());

        return item;

    }

    public UserProfile getProfile() {
        return profile;
    }
}
