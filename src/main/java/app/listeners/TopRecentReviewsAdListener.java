package app.listeners;

import com.org.xperto.activities.TopRecentReviews;

import java.util.List;

/**
 * Finishes the pending review list when the loader reports it is no longer busy.
 */
public class TopRecentReviewsAdListener extends d.g.b.a.a.b_2
{
    public final List primaryList;
    public final List secondaryList;
    public final TopRecentReviews reviews;

    public TopRecentReviewsAdListener(TopRecentReviews topRecentReviews, List prmList, List secList)
    {
        reviews = topRecentReviews;
        primaryList = prmList;
        secondaryList = secList;
    }

    @Override
    public void a(int i)
    {
        // While getAdLoader().a() is true, nothing is appended yet.
        if(!TopRecentReviews.getAdLoader(reviews).a())
        {
            TopRecentReviews.appendReviews(reviews, primaryList, secondaryList);
            // Guards a null dialog and a dialog that is already dismissed.
            if(TopRecentReviews.getProgressDialog(reviews)!=null&&TopRecentReviews.getProgressDialog(reviews).isShowing())
            {
                TopRecentReviews.getProgressDialog(reviews).dismiss();
            }
        }
    }
}
