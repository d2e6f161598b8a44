/*
 * Account data holder that NetworkUtils.saveUser reads, copying each getter into stored
 * preferences. The class does no validation, so whatever the JSON or the setters supply is stored
 * as it is.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps these fields by the SerializedName keys. A key that is absent leaves reference fields
 * null and reputationCount at 0.
 */
public class AccountProfile {
    @SerializedName("firstName")
    public String firstName;

    @SerializedName("userId")
    public String userId;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("mobileNo")
    public String mobileNo;

    @SerializedName("emailId")
    public String emailId;

    /**
     * expert is a boxed Boolean, so a missing key gives null here. Unboxing the value from
     * getExpert would then throw a NullPointerException.
     */
    @SerializedName("expert")
    public Boolean expert;

    /**
     * As a primitive, a missing or null reputationCount reads as 0 and can't be told apart from a
     * real zero.
     */
    @SerializedName("reputationCount")
    public int reputationCount;

    /**
     * A URL string kept exactly as received, with no format check.
     */
    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    /**
     * Only assigns the value, with no range check, so a negative count is kept as given.
     */
    public void setReputationCount(int reputationCount) {
        this.reputationCount = reputationCount;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProfileImageUrl() {
        return this.profileImageUrl;
    }

    public int getReputationCount() {
        return this.reputationCount;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Accepts null, which NetworkUtils.saveUser then stores as false.
     */
    public void setExpert(Boolean expert) {
        this.expert = expert;
    }

    /**
     * Returns the boxed value unchanged. To get a plain boolean without the null risk, compare it
     * with Boolean.TRUE, as saveUser does.
     */
    public Boolean getExpert() {
        return this.expert;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
