/*
 * Receives native ads for the top-reviews screen: each loaded ad goes into the screen's native ad
 * list, and when the loader reports no more loads pending, the held review lists are appended and
 * the progress dialog is dismissed.
 */
package app.listeners;

import com.org.xperto.activities.TopRecentReviews;

import java.util.List;

public class TopRecentReviewsLoadListener
    implements com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
    public final List primaryList;
    public final List secondaryList;
    public final TopRecentReviews reviews;

    public TopRecentReviewsLoadListener(TopRecentReviews topRecentReviews, List prmList, List secList)
    {
        reviews = topRecentReviews;
        primaryList = prmList;
        secondaryList = secList;
    }

    @Override
    public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativead)
    {
        // The ad is stored before the loading check so the append sees it.
        TopRecentReviews.getNativeAds(reviews).add(nativead);
        if(!TopRecentReviews.getAdLoader(reviews).isLoading())
        {
            TopRecentReviews.addReviews(reviews, primaryList, secondaryList);
            if(TopRecentReviews.getProgressDialog(reviews)!=null&&TopRecentReviews.getProgressDialog(reviews).isShowing())
            {
                TopRecentReviews.getProgressDialog(reviews).dismiss();
            }
        }
    }
}
