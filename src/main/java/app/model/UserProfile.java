/*
 * Plays two roles. It is the profile parsed from JSON, with name, id, image, description, website,
 * expert and following flags, reputation, credits, contact details, and lists of reviews,
 * questions, answers and follows. ProfileItems also reuses it as a row of a profile screen, where
 * type tells which part the row carries and only that part is filled. Gson parses through the
 * no-argument constructor, which leaves type at 0; UserProfile(int) sets the row kind.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserProfile implements Serializable{
    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    /**
     * Stays 0 on a parsed profile unless the JSON holds a "type" key.
     */
    @SerializedName("type")
    public int type;

    /**
     * Lists are null, not empty, when the JSON omits them, and the setters store the caller's list
     * object itself.
     */
    @SerializedName("reviewList")
    public List<UserReview> reviewList;

    @SerializedName("userId")
    public String userId;

    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    /**
     * Primitive flags and counters default to false and 0 when their keys are absent.
     */
    @SerializedName("expert")
    public boolean expert;

    @SerializedName("following")
    public boolean following;

    @SerializedName("reputationCount")
    public int reputationCount;

    @SerializedName("userDescription")
    public String userDescription;

    @SerializedName("userWebsite")
    public String userWebsite;

    /**
     * Credits is an int here, while CreditResponse carries its amounts as strings.
     */
    @SerializedName("credits")
    public int credits;

    /**
     * Parsed from JSON but has no accessor; the header row built by ProfileItems does not carry
     * it.
     */
    @SerializedName("fullName")
    public String fullName;

    @SerializedName("questionList")
    public List<Question> questionList;

    @SerializedName("answerList")
    public List<Answer> answerList;

    @SerializedName("followList")
    public List<Follower> followList;

    public UserProfile(){

    }

    public List<Answer> getAnswerList() {
        return answerList;
    }

    public void setFollowList(List<Follower> followList) {
        this.followList = followList;
    }

    public void setQuestionList(List<Question> questionList){
        this.questionList = questionList;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public List<Follower> getFollowList() {
        return followList;
    }

    public void setUserWebsite(String userWebsite) {
        this.userWebsite = userWebsite;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public int getReputationCount() {
        return reputationCount;
    }

    /**
     * Returns the stored reference, so a change made through it shows in every row that shares
     * that list.
     */
    public List<UserReview> getReviewList() {
        return reviewList;
    }

    public int getType() {
        return type;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserWebsite() {
        return userWebsite;
    }

    public boolean isFollowing() {
        return following;
    }

    /**
     * Row constructor: only type is set here, and every other field waits for the setters that
     * ProfileItems calls.
     */
    public UserProfile(int type){
        this.type = type;
    }

    public void setAnswerList(List<Answer> answerList) {
        this.answerList = answerList;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setExpert(boolean expert) {
        this.expert = expert;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getCredits() {
        return credits;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFollowing(boolean following){
        this.following = following;
    }

    public void setReputationCount(int reputationCount) {
        this.reputationCount = reputationCount;
    }

    public boolean isExpert() {
        return expert;
    }

    public void setProfileImageUrl(String profileImageUrl){
        this.profileImageUrl = profileImageUrl;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setReviewList(List<UserReview> reviewList) {
        this.reviewList = reviewList;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }
    public String getLastName() {
        return lastName;
    }

    /**
     * These contact fields are declared after the methods but parse like the others; ProfileItems
     * does not copy them into the header row.
     */
    @SerializedName("emailId")
    public String emailId;

    @SerializedName("mobileNo")
    public String mobileNo;

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
