// Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK (no ad network can
// be reached here): the callback the app overrides. The stand-in's loads never fail, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
