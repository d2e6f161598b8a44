// Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK (no ad network can
// be reached here): initialize(Context, String) only logs the app id locally.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "stand-in: placeholder ads only, app id " + applicationId + " (" + context.getClass().getSimpleName() + ")");
    }
}
