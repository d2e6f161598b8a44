package app.listeners;

import com.org.xperto.activities.RecentReviewActivity;

import java.util.List;

/**
 * Finishes the pending review list once the loader reports it is no longer busy.
 */
public class RecentReviewAdListener extends d.g.b.a.a.b_2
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
    public void a(int i)
    {
        // While getAdLoader().a() is true, nothing is appended yet.
        if(!RecentReviewActivity.getAdLoader(activity).a())
        {
            RecentReviewActivity.appendReviews(activity, primaryList, secondaryList);
            // Guards a null dialog and a dialog already dismissed by an earlier callback.
            if(RecentReviewActivity.getProgressDialog(activity) != null && RecentReviewActivity.getProgressDialog(activity).isShowing())
            {
                RecentReviewActivity.getProgressDialog(activity).dismiss();
            }
        }
    }
}
