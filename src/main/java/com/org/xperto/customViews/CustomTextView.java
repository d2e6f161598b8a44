/*
 * Both inflating constructors map an integer style attribute to a font file under assets/fonts and
 * set it as the typeface, while the code-only constructor keeps the default font.
 */
package com.org.xperto.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.org.xperto.R;

/**
 * Text view that loads its font from the assets according to the first
 * attribute of the CustomTextView styleable.
 */

public class CustomTextView extends AppCompatTextView {

	public CustomTextView(Context context) {
		super(context, null, android.R.attr.textViewStyle);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.textViewStyle);
		// Font loading is skipped in the layout editor preview.
		if (!isInEditMode()) {
			applyCustomFont(context, attrs);
		}
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			applyCustomFont(context, attrs);
		}
	}

	public final void applyCustomFont(Context context, AttributeSet attrs) {
		TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomTextView, 0, 0);
		try {
			// A missing attribute reads as 0, which no case matches, so medium is used; a value of
			// 3 also gives medium.
			int textStyle = attrArray.getInteger(0, 0);
			// Unlisted styles fall back to the medium font
			String typeFace = "roboto.medium.ttf";

			switch (textStyle) {
			case 1:
				typeFace = "roboto.bold.ttf";
				break;
			case 2:
				typeFace = "roboto.black.ttf";
				break;
			case 4:
				typeFace = "roboto.regular.ttf";
				break;
			case 5:
				typeFace = "roboto.light.ttf";
				break;
			case 6:
				typeFace = "calibrib.ttf";
				break;
			}
			if (!typeFace.equals("")) {
				try {
					Typeface tf = Typeface.createFromAsset(context.getAssets(),
							"fonts/" + typeFace);
					setTypeface(tf);
				} catch (Exception e) {
					Log.e("CustomFontTextView", e.getMessage());
				}
			}
		} finally {
			// Recycling in finally returns the typed array even if reading it throws.
			attrArray.recycle();
		}

	}
}
