/*
 * Starts a notification fetch on each click. Unlike the scroll listener, it sets no paging flag
 * before calling fetchNotificationsFor.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.NotificationActivity;

public class NotificationClickListener implements View.OnClickListener {

    public final NotificationActivity activity;

    public NotificationClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NotificationActivity.fetchNotificationsFor(activity);
    }
}
