/*
 * Collects native ads for the recent-reviews list: each loaded ad is added to the activity's
 * nativeAds list, and once the loader reports no more loads pending, the reviews are appended and
 * the progress dialog is closed.
 */
package app.listeners;

import com.org.xperto.activities.RecentReviewActivity;

import java.util.List;

public class RecentReviewLoadListener
    implements com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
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
    public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativead)
    {
        // Added before the isLoading check so the append that follows can use this ad too.
        activity.nativeAds.add(nativead);
        if(!activity.adLoader.isLoading())
        {
            activity.appendReviews(primaryList, secondaryList);
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
            {
                activity.progressDialog.dismiss();
            }
        }
    }
}
