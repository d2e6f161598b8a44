/*
 * Routes a tap on a notification row by its intent code string: known codes open a user screen
 * with ids, and any other code shows a short toast. The adapter and position come from
 * NotificationAdapter at bind time, and the notification is looked up again in the adapter's list
 * on each tap.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.animation.RecentSearchPrefs;

import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.activities.RedeemHistoryActivity;
import com.org.xperto.activities.UserAnswerActivity;
import com.org.xperto.activities.UserFollowingActivity;
import com.org.xperto.activities.UserQuestionActivity;
import com.org.xperto.activities.UserReviewActivity;

public class NotificationClickListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final int position;

    public NotificationClickListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

            // Cases are exact string matches, so "103" opens RedeemHistoryActivity with only the
            // item id, while an unlisted code such as "106" falls through to the toast.
            switch (adapter.notifications.get(position).getNotificationIntent()) {
                case "100":
                    Intent profile = new Intent(adapter.context, MyProfileActivity.class);
                    // Here the notification's item id is itself sent as userId, so the profile
                    // opened is the one the notification points at.
                    profile.putExtra("userId", adapter.notifications.get(position).getNotificationIntentItemId());
                    adapter.context.startActivity(profile);
                    break;
                case "101":
                    Intent reviews = new Intent(adapter.context, UserReviewActivity.class);
                    // Codes 101, 102 and 104 share a shape: userId is the id saved under "userId"
                    // in RecentSearchPrefs, and the notification's item id goes separately as
                    // notificationIntentItemId.
                    reviews.putExtra("userId", RecentSearchPrefs.getInstance(adapter.context).getString("userId"));
                    reviews.putExtra("notificationIntentItemId", adapter.notifications.get(position).getNotificationIntentItemId());
                    adapter.context.startActivity(reviews);
                    break;
                case "102":
                    Intent answers = new Intent(adapter.context, UserAnswerActivity.class);
                    answers.putExtra("userId", RecentSearchPrefs.getInstance(adapter.context).getString("userId"));
                    answers.putExtra("notificationIntentItemId", adapter.notifications.get(position).getNotificationIntentItemId());
                    adapter.context.startActivity(answers);
                    break;
                case "104":
                    Intent questions = new Intent(adapter.context, UserQuestionActivity.class);
                    questions.putExtra("userId", RecentSearchPrefs.getInstance(adapter.context).getString("userId"));
                    questions.putExtra("notificationIntentItemId", adapter.notifications.get(position).getNotificationIntentItemId());
                    adapter.context.startActivity(questions);
                    break;
                case "103":
                    Intent history = new Intent(adapter.context, RedeemHistoryActivity.class);
                    history.putExtra("notificationIntentItemId", adapter.notifications.get(position).getNotificationIntentItemId());
                    adapter.context.startActivity(history);
                    break;
                case "105":
                    Intent users = new Intent(adapter.context, UserFollowingActivity.class);
                    // Only the stored userId is sent; the notification's item id is not used for
                    // this code.
                    users.putExtra("userId", RecentSearchPrefs.getInstance(adapter.context).getString("userId"));
                    adapter.context.startActivity(users);
                    break;
                default:
                    // Codes without a screen, including non-numeric ones, only show this toast.
                    Toast.makeText(adapter.context,"This is just an information!",Toast.LENGTH_SHORT).show();
                    break;
            }
    }
}
