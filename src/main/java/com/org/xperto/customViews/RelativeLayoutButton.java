/*
 * Lets a RelativeLayout act as one compound button whose parts are set through it. Each setter
 * finds a descendant by id and sets its image or text. It does nothing when no view has that id or
 * the view is of the wrong type.
 */
package com.org.xperto.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RelativeLayoutButton extends RelativeLayout {
    public void setImageDrawable(int nIDCtrl, Drawable drawable) {
        View v = findViewById(nIDCtrl);
        if (null != v && (v instanceof ImageView))
            ((ImageView) v).setImageDrawable(drawable);
    }

    public void setImageResource(int nIDCtrl, int nResID) {
        View v = findViewById(nIDCtrl);
        if (null != v && (v instanceof ImageView))
            ((ImageView) v).setImageResource(nResID);
    }

    public void setText(int nIDCtrl, CharSequence cs) {
        View v = findViewById(nIDCtrl);
        // Any TextView subclass, such as Button, also passes this check.
        if (null != v && (v instanceof TextView))
            ((TextView) v).setText(cs);
    }

    protected RelativeLayoutButton(Context context) {
        super(context);
    }

    public RelativeLayoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
