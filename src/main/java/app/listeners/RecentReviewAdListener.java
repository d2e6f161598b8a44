/*
 * Handles a failed native ad load on the recent-reviews screen by appending the pending review
 * lists once the ad loader has finished, then dismissing the progress dialog.
 */
package app.listeners;

import com.org.xperto.activities.RecentReviewActivity;

import java.util.List;

public class RecentReviewAdListener extends com.google.android.gms.ads.AdListener
{
    public final RecentReviewActivity activity;
    public final List primaryList;
    public final List secondaryList;

    public RecentReviewAdListener(RecentReviewActivity recentreviewactivity, List prmList, List secList)
    {
        activity = recentreviewactivity;
        primaryList = prmList;
        secondaryList = secList;
    }

    @Override
    public void onAdFailedToLoad(int i)
    {
        // While adLoader.isLoading() is true, nothing is appended yet.
        if(!activity.adLoader.isLoading())
        {
            activity.appendReviews(primaryList, secondaryList);
            // The dialog is dismissed only when it exists and is still showing, so a null dialog
            // is skipped.
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
            {
                activity.progressDialog.dismiss();
            }
        }
    }
}
