package app.listeners;

import com.org.xperto.activities.RecentReviewActivity;

import java.util.List;

/**
 * Collects each loaded item and finishes the pending review list once the loader reports it is no
 * longer busy.
 */
public class RecentReviewLoadListener
    implements d.g.b.a.a.c.g.b_2
{
    public final RecentReviewActivity activity;
    public final List primaryList;
    public final List secondaryList;

    public RecentReviewLoadListener(RecentReviewActivity recentreviewactivity, List prmList, List secList)
    {
        activity = recentreviewactivity;
        primaryList = prmList;
        secondaryList = secList;
    }

    @Override
    public void a(d.g.b.a.a.c.g nativead)
    {
        // Added before the busy check, so no delivered item is dropped while loading continues.
        RecentReviewActivity.getNativeAds(activity).add(nativead);
        if(!RecentReviewActivity.getAdLoader(activity).a())
        {
            RecentReviewActivity.appendReviews(activity, primaryList, secondaryList);
            // Guards a null dialog and repeated calls.
            if(RecentReviewActivity.getProgressDialog(activity) != null && RecentReviewActivity.getProgressDialog(activity).isShowing())
            {
                RecentReviewActivity.getProgressDialog(activity).dismiss();
            }
        }
    }
}
