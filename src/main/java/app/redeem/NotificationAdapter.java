/*
 * Shows notifications in a RecyclerView: each row gets the content text, a time derived from the
 * notification id and, for rows carrying an intent code, a NotificationClickListener that reads
 * this adapter's list and context at click time. The list starts empty and is filled through the
 * public notifications field. NotificationViewHolder exposes its two text views through static
 * getters.
 */
package app.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Notification;

import com.org.xperto.R;

import app.common.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class NotificationAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * NotificationClickListener indexes this list with the position captured at bind, so it reads
     * whatever sits at that index when tapped.
     */
    public List<Notification> notifications;

    public NotificationAdapter(final Context context) {
        this.context = context;
        this.notifications = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder h = (NotificationViewHolder) holder;

        NotificationViewHolder.getContentText(h).setText(notifications.get(position).getNotificationContent());

        // The id is parsed as a UUID, which NetworkUtils.toTimestamp turns into a long and
        // formatDate into display text; a string that is not a UUID makes UUID.fromString throw
        // IllegalArgumentException. With a null or empty id the time text is left as it was.
        if (notifications.get(position).getNotificationId()!= null && !notifications.get(position).getNotificationId().isEmpty()){
            long notificationTime = NetworkUtils.toTimestamp(UUID.fromString(notifications.get(position).getNotificationId()));
            String showTime = NetworkUtils.formatDate(notificationTime);
            NotificationViewHolder.getTimeText(h).setText(showTime);

        }

        // Only rows with a non-empty intent code get a click listener, and other rows lose any
        // that a recycled view had. This keeps NotificationClickListener from switching on null.
        if (notifications.get(position).getNotificationIntent()!=null && !notifications.get(position).getNotificationIntent().isEmpty()){
            h.itemView.setOnClickListener(new NotificationClickListener(this,position));
        } else {
            h.itemView.setOnClickListener(null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so every row uses NotificationViewHolder, which the cast in
        // onBindViewHolder relies on.
        View view = LayoutInflater.from(this.context).inflate(R.layout.single_notification_content, parent, false);
        return new NotificationViewHolder(view);
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText, timeText;

        public static TextView getContentText(NotificationViewHolder h) {
            return h.contentText;
        }

        public static TextView getTimeText(NotificationViewHolder h){ return h.timeText;}


        public NotificationViewHolder(View v) {
            super(v);
            this.contentText = v.findViewById(R.id.tvNotificationContent);
            this.timeText = v.findViewById(R.id.tvtimeOfNotificationContent);
        }
    }
}
