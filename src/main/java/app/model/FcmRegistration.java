/*
 * Pairs a user id with an FCM id so that both can be written to JSON under the keys "fcmId" and
 * "userId".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FcmRegistration implements Serializable{

    @SerializedName("fcmId")
    public String fcmId;

    @SerializedName("userId")
    public String userId;

    public void setFcmId(String fcmId){
        this.fcmId = fcmId;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }
}
