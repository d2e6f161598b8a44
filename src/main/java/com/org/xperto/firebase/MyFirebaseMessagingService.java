/*
 * Handles push messages and token changes. A data message with an "activity" entry first refreshes
 * the access token when a refresh token is stored, noting success in tokenRefreshed, then posts a
 * notification whose tap opens a screen chosen from that entry. A new registration token is saved
 * and, when a user id is stored, posted to the backend by a background task. tokenRefreshed is
 * instance state shared by onMessageReceived and showNotification, so the refresh step must run
 * before the notification is built.
 */
package com.org.xperto.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.org.xperto.R;
import com.org.xperto.activities.MainActivity;
import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.RedeemHistoryActivity;
import com.org.xperto.activities.UserAnswerActivity;
import com.org.xperto.activities.UserQuestionActivity;
import com.org.xperto.activities.UserReviewActivity;

import com.google.gson.Gson;
import app.network.ApiClient;
import app.model.ApiResponse;
import app.model.FcmRegistration;
import app.animation.RecentSearchPrefs;
import app.task.TaskListener;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Starts false; a message sent without a refresh token leaves it at whatever an earlier
     * message in this instance set.
     */
    public boolean tokenRefreshed = false;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

       // Everything below depends on the data map. The "title", "message" and "activity" keys are
       // read from it; a message without "activity", such as a notification-only one, is left
       // to the system.
       if (remoteMessage.getData().get("activity") != null) {

            if(RecentSearchPrefs.getInstance(getApplicationContext()).getString("refresh_token")!=null) {

                // The stored refresh token is exchanged synchronously, and the body is parsed
                // below only when the call returns 200.
                ApiResponse response = ApiClient.refreshToken(
                        getApplicationContext(),
                        "https://api.backend.example/oauth/token",
                        "refresh_token",
                        RecentSearchPrefs.getInstance(getApplicationContext()).getString("refresh_token"),
                        "Basic CLIENT_CREDENTIALS_PLACEHOLDER"
                );

                // Only 200 counts as success; the flag is set true even when the body lacks
                // access_token or fails to parse.
                if (response.getResponseCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(response.getResponseBody());
                        if (object.has("access_token")) {
                            String token = object.getString("access_token");
                            RecentSearchPrefs.getInstance(getApplicationContext()).putString("access_token", token);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tokenRefreshed = true;

                } else {
                    tokenRefreshed = false;
                }

                // Both branches show the same notification; they differ only in whether
                // tokenRefreshed was updated first.
                showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("activity"));

            }else

                showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("activity"));

        }

    }

    @Override
    public void onNewToken(String s) {

        // The token is saved before any sync, so it is kept even when no user id is stored yet.
        RecentSearchPrefs.getInstance(this).putString("fcm_id",s);
        String userId = RecentSearchPrefs.getInstance(this).getString("userId");
        if(userId!=null)
            new TokenSyncTask(null).execute(new String[]{s, userId});
    }

    /**
     * Display the notification with the given title and message.
     *
     * @param activity name of the screen the notification opens
     */
    public final void showNotification(String title, String message,String activity) {


        final Intent intent;

        // The checks run in order and the first substring match wins, so "MyProfileEdit" also
        // opens MyProfileActivity. Each named screen needs isLogin and a refreshed token:
        // "MyReview" while logged in but without a refresh falls through to MainActivity.
        if (activity.contains("MyProfile") && RecentSearchPrefs.getInstance(this).getBoolean("isLogin") && tokenRefreshed == true) {
            intent = new Intent(this, MyProfileActivity.class);
            intent.putExtra("userId", RecentSearchPrefs.getInstance(this).getString("userId"));
        } else if (activity.contains("MyReview") && RecentSearchPrefs.getInstance(this).getBoolean("isLogin") && tokenRefreshed == true) {
            intent = new Intent(this, UserReviewActivity.class);
            intent.putExtra("userId", RecentSearchPrefs.getInstance(this).getString("userId"));
        } else if (activity.contains("MyAnswer") && RecentSearchPrefs.getInstance(this).getBoolean("isLogin") && tokenRefreshed == true) {
            intent = new Intent(this, UserAnswerActivity.class);
            intent.putExtra("userId", RecentSearchPrefs.getInstance(this).getString("userId"));
        } else if (activity.contains("RedeemHistory") && RecentSearchPrefs.getInstance(this).getBoolean("isLogin") && tokenRefreshed == true) {
            // Unlike the other screens, this one gets no userId extra.
            intent = new Intent(this, RedeemHistoryActivity.class);
        } else if (activity.contains("MyQuestion") && RecentSearchPrefs.getInstance(this).getBoolean("isLogin") && tokenRefreshed == true) {
            intent = new Intent(this, UserQuestionActivity.class);
            intent.putExtra("userId", RecentSearchPrefs.getInstance(this).getString("userId"));
        } else {
            // Fallback for unknown names, logged-out users or a failed or skipped refresh;
            // CLEAR_TOP drops activities above an existing MainActivity.
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        PendingIntent pendingIntent;
        // After a refresh, the tap starts a two-screen stack, so back from the target returns to
        // RecentReviewActivity.
        if(tokenRefreshed == true){

         Intent dashboardIntent = new Intent(this, RecentReviewActivity.class);
         dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

  /* open the target screen on top of the recent reviews screen */
            pendingIntent = PendingIntent.getActivities(this, 0, new Intent[] { dashboardIntent , intent }, PendingIntent.FLAG_ONE_SHOT);
        }
        else {

            // Request code 0 with FLAG_ONE_SHOT makes this pending intent usable for a single tap.
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Posts on channel id "1" with the default notification sound and dismisses itself when
        // tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,"1");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        Objects.requireNonNull(notificationManager).notify(0 /* ID of notification */, notificationBuilder.build());

    }

    /**
     * The listener argument is ignored and the request's result is not used after it returns.
     */
    private class TokenSyncTask extends AsyncTask {

        public TokenSyncTask(TaskListener listener) {
        }

        @Override
        public Object doInBackground(Object[] params) {
            // onNewToken passes a String[] as the whole varargs array, so params is that String[]
            // with the token at 0 and the user id at 1.
            String[] array = (String[]) ((Object[]) params);
            FcmRegistration register = new FcmRegistration();
            register.setFcmId(array[0]);
            register.setUserId(array[1]);
            String raw = new Gson().toJson(register);
            // Both ids go in the query string and again in the JSON body of this authorized POST.
            ApiResponse response = ApiClient.postJsonWithAuth(MyFirebaseMessagingService.this,
                    String.format("https://api.backend.example/app/fcm?userId=%s&fcmId=%s", array[1], array[0]),
                    raw);
            return response;
        }

        @Override
        public void onPostExecute(Object o) {
        }
    }

}
