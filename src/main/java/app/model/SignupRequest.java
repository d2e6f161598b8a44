/*
 * Carries the sign-up details: names, contact data, password, device id, referral code and profile
 * image URL. Each field is written under the JSON key named in its SerializedName annotation.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class SignupRequest {
    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    /**
     * referredCode has no setter or getter, so it can only be set through the public field.
     */
    @SerializedName("referredCode")
    public String referredCode;

    @SerializedName("mobileNo")
    public String mobileNo;

    @SerializedName("emailId")
    public String emailId;

    @SerializedName("password")
    public String password;

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    /**
     * Setters assign the value unchanged, with no checks for null or empty input.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    /**
     * Only lastName, emailId, firstName and mobileNo have getters, and the other fields are read
     * through the public fields.
     */
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
