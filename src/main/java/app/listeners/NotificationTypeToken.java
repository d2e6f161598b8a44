package app.listeners;

import com.org.xperto.activities.NotificationActivity;

import java.util.List;

import app.model.Notification;

/**
 * Carries only the List<Notification> type argument. The constructor ignores the task.
 */
public class NotificationTypeToken extends d.g.d.c.a_2<List<Notification>> {

    public NotificationTypeToken(NotificationActivity.NotificationLoadTask notificationLoadTask) {
    }

}
