/*
 * Handles a failed native ad load on the top-reviews screen: once the screen's ad loader is no
 * longer loading, it appends the pending review lists through TopRecentReviews.addReviews and
 * closes the progress dialog.
 */
package app.listeners;

import com.org.xperto.activities.TopRecentReviews;

import java.util.List;

public class TopRecentReviewsAdListener extends com.google.android.gms.ads.AdListener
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
    public void onAdFailedToLoad(int i)
    {
        // While getAdLoader().isLoading() is true, nothing is appended yet.
        if(!TopRecentReviews.getAdLoader(reviews).isLoading())
        {
            TopRecentReviews.addReviews(reviews, primaryList, secondaryList);
            // Both the null check and isShowing are needed before dismiss, so a missing or hidden
            // dialog is left alone.
            if(TopRecentReviews.getProgressDialog(reviews)!=null&&TopRecentReviews.getProgressDialog(reviews).isShowing())
            {
                TopRecentReviews.getProgressDialog(reviews).dismiss();
            }
        }
    }
}
