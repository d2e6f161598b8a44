/*
 * An AppCompatEditText that holds two values for its drop-down popup: the last dismissal time and
 * a listener for dismissals. The static accessors let SpinnerDismissListener, in another package,
 * write the time and read the listener.
 */
package com.org.xperto.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose drop-down popup reports its dismissal through app.decor.SpinnerDismissListener:
 * the time of the last dismissal is kept, and the dismissal is passed on to dismissListener.
 */
public class EditTextWithSpinner extends AppCompatEditText {

    /**
     * Stays 0 until the first dismissal is recorded.
     */
    public long lastDismissTime;
    public PopupWindow.OnDismissListener dismissListener;

    public EditTextWithSpinner(Context context) {
        super(context);
    }

    public EditTextWithSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setLastDismissTime(EditTextWithSpinner view, long time) {
        view.lastDismissTime = time;
    }

    /**
     * Returns null when no listener has been assigned.
     */
    public static PopupWindow.OnDismissListener getDismissListener(EditTextWithSpinner view) {
        return view.dismissListener;
    }
}
