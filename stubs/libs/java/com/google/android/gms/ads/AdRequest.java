// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK (no ad network can
// be reached here): a request with no targeting, built by AdRequest.Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
