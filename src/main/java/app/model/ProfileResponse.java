/*
 * Wraps the reply to a profile request: a message, a status string, and the account profile, which
 * is parsed as a nested AccountProfile object under the key "userProfileDao".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ProfileResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public String status;

    @SerializedName("userProfileDao")
    public AccountProfile userProfileDao;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public AccountProfile getUserProfileDao() {
        return userProfileDao;
    }

    @Override
    public String toString() {
        // The profile part of this string comes from AccountProfile's own toString.
        return "ClassPojo [message = " + message + ", status = " + status + ", userProfileDao = " + userProfileDao + "]";
    }
}
