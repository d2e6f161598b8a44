/*
 * Text view that, when inflated from XML outside the layout editor, reads an integer from the
 * CustomTextView styleable, loads the matching font from assets/fonts, applies it and installs a
 * TooltipClickListener built on itself. The one-argument constructor skips all of this, so such
 * views keep the default font and get no click listener. A font that fails to load is only logged,
 * leaving the previous typeface in place.
 */
package com.org.xperto.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.org.xperto.R;
import app.decor.TooltipClickListener;

public class ToolTipTextView extends AppCompatTextView {
    public ToolTipTextView(Context context) {
        super(context, null, android.R.attr.textViewStyle);
    }

    public ToolTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        // In the layout editor preview this is skipped, so the preview shows the default font and
        // no listener.
        if (!isInEditMode())
            applyFontAttributes(context, attrs);
    }

    public ToolTipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            applyFontAttributes(context, attrs);
    }

    public final void applyFontAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

        try {
            // Index 0 of R.styleable.CustomTextView picks the font. If it is absent or unlisted, such
            // as 3, the font stays medium.
            int stylePos = a.getInteger(0, 0);
            String font = "roboto.medium.ttf";

            switch (stylePos) {
                //light
                case 5: {
                    font = "roboto.light.ttf";

                    break;
                }

                case 0: {
                    font = "roboto.medium.ttf";
                    break;
                }

                case 4: {
                    font = "roboto.regular.ttf";
                    break;
                }

                //bold
                case 1: {
                    font = "roboto.bold.ttf";

                    break;
                }

                //black
                case 2: {
                    font = "roboto.black.ttf";

                    break;
                }

                //Calibri
                case 6: {
                    font = "calibrib.ttf";

                    break;
                }
            }

            if (!font.equals(""))
                try {
                    // Example: style 4 loads fonts/roboto.regular.ttf from the app's assets.
                    Typeface normalTF = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
                    this.setTypeface(normalTF);
                } catch (Exception ex) {
                    Log.e("CustomFontTextView", ex.getMessage());
                }

            // Set after the font step, so the listener is installed even when loading the font
            // failed.
            this.setOnClickListener(new TooltipClickListener(this));
        } finally {
            // Recycling in finally returns the TypedArray even when a step above throws; it must
            // not be read afterwards.
            a.recycle();
        }
    }
}
