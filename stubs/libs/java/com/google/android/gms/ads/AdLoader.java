// Stand-in for com.google.android.gms.ads.AdLoader of the Google Mobile Ads SDK (no ad network can
// be reached here): loadAds(request, n) hands n placeholder native ads, one after another, to the
// listener on the main thread; isLoading() is false from the moment the last one is handed on.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private boolean loading;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and always posts count placeholders, unlike the SDK, which loads at most
     * five real ads and may deliver fewer or fail.
     */
    public void loadAds(AdRequest request, final int count) {
        loading = count > 0;
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 1; i <= count; i++) {
            final int number = i;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (number == count) {
                        loading = false;
                    }
                    listener.onUnifiedNativeAdLoaded(new PlaceholderAd(number));
                }
            });
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {

        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /**
         * The context, the ad unit id and the AdListener are dropped here, so no AdListener
         * callback ever fires, unlike the SDK.
         */
        public AdLoader build() {
            return new AdLoader(listener);
        }
    }

    /** A native ad that says it is a placeholder, with no icon, price, store, rating or advertiser. */
    private static final class PlaceholderAd extends UnifiedNativeAd {

        private final int number;

        PlaceholderAd(int number) {
            this.number = number;
        }

        @Override
        public String getHeadline() {
            return "Placeholder ad " + number;
        }

        @Override
        public String getBody() {
            return "A placeholder ad: no ad network is reached here.";
        }

        @Override
        public String getCallToAction() {
            return "Placeholder";
        }

        @Override
        public NativeAd.Image getIcon() {
            return null;
        }

        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public String getAdvertiser() {
            return null;
        }
    }
}
