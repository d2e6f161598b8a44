// Stand-in for com.google.android.gms.ads.formats.MediaView of the Google Mobile Ads SDK (no ad
// network can be reached here): the (empty) frame where an ad's main image or video would show.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
