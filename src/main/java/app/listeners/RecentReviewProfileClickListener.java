/*
 * Opens the current user's profile from the recent-reviews screen: it logs the action, then starts
 * MyProfileActivity with the userId string read from RecentSearchPrefs at click time.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.activities.RecentReviewActivity;

import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;

public class RecentReviewProfileClickListener
    implements android.view.View.OnClickListener
{

    public final RecentReviewActivity activity;

    public RecentReviewProfileClickListener(RecentReviewActivity recentreviewactivity)
    {
        activity = recentreviewactivity;
    }

    @Override
    public void onClick(View view)
    {
        RecentReviewActivity currentActivity = activity;
        ActionLogger.track(activity.tag + " My Profile");
        // The intent is built from the application context but launched through the activity.
        Intent intent = new Intent(activity.getApplicationContext(), MyProfileActivity.class);
        intent.putExtra("userId", RecentSearchPrefs.getInstance(activity).getString("userId"));
        activity.startActivity(intent);
    }
}
