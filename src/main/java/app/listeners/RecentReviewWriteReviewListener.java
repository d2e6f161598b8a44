/*
 * Starts the category chooser for writing a review from the recent-reviews screen, first logging a
 * tracking label built from the activity's tag; it uses startActivity, so no result is expected
 * back.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.ChooseCategorytoReviewActivity;
import com.org.xperto.activities.RecentReviewActivity;

import app.animation.ActionLogger;

public class RecentReviewWriteReviewListener
    implements android.view.View.OnClickListener
{

    public final RecentReviewActivity activity;

    public RecentReviewWriteReviewListener(RecentReviewActivity recentreviewactivity)
    {
        activity = recentreviewactivity;
    }

    @Override
    public void onClick(View view)
    {
        RecentReviewActivity currentActivity = activity;
        ActionLogger.track(activity.tag + " Write Review from category");
        Intent intent = new Intent(activity, ChooseCategorytoReviewActivity.class);
        activity.startActivity(intent);
    }
}
