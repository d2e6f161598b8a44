/*
 * Holds one notification from JSON: its id, display text, an intent string, the id of the item
 * that intent refers to, and the owning user id. Only the first four have getters; userId is
 * reached through the public field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Notification{


    @SerializedName("notificationContent")
    public String notificationContent;

    @SerializedName("notificationId")
    public String notificationId;

    @SerializedName("notificationIntent")
    public String notificationIntent;

    @SerializedName("notificationIntentItemId")
    public String notificationIntentItemId;

    @SerializedName("userId")
    public String userId;


    public String getNotificationContent() {
        return notificationContent;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationIntent() {
        return notificationIntent;
    }

    public String getNotificationIntentItemId() {
        return notificationIntentItemId;
    }

}
