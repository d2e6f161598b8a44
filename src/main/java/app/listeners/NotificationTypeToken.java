/*
 * Captures the generic type List<Notification> in a TypeToken subclass, so Gson can parse JSON
 * into that list type.
 */
package app.listeners;

import com.org.xperto.activities.NotificationActivity;

import java.util.List;

import app.model.Notification;

public class NotificationTypeToken extends com.google.gson.reflect.TypeToken<List<Notification>> {

    public NotificationTypeToken(NotificationActivity.NotificationLoadTask notificationLoadTask) {
    }

}
