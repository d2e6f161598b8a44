// Stand-in for com.google.android.gms.ads.formats.NativeAd of the Google Mobile Ads SDK (no ad
// network can be reached here): only its Image type, which a native ad's icon has.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
