/*
 * Shows or hides two spacer views on the sign-up screen by tracking changes in the window's
 * visible height across layout passes.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.org.xperto.R;
import com.org.xperto.activities.SignUpActivity;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SignUpActivity activity;
    public final View rootView;
    public final Rect visibleFrame;
    public int lastHeight;

    public KeyboardLayoutListener(SignUpActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        visibleFrame = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        final int height = visibleFrame.height();
        // The first pass only records the height, because lastHeight starts at 0.
        if (lastHeight != 0) {
            // A change must exceed 150 px to count. For example, going from 1800 to 1100 hides the
            // spacers, since 1800 > 1250. Changes of 150 or less leave them untouched.
            if (lastHeight > (height + 150)) {
                // soft keyboard opened
                activity.findViewById(R.id.llExtraSpace1).setVisibility(View.GONE);
                activity.findViewById(R.id.llExtraSpace).setVisibility(View.GONE);
            } else if (lastHeight + 150 < height) {
                // soft keyboard closed
                activity.findViewById(R.id.llExtraSpace1).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.llExtraSpace).setVisibility(View.VISIBLE);
            }
        }
        lastHeight = height;
    }
}
