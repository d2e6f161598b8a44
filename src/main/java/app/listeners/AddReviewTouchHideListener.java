/*
 * Hides the soft keyboard whenever the watched view is touched.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.org.xperto.activities.AddReviewActivity;

public class AddReviewTouchHideListener implements View.OnTouchListener {

    public final AddReviewActivity activity;

    public AddReviewTouchHideListener(AddReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent aEvent) {
        AddReviewActivity.hideKeyboard(activity);
        // Returning false leaves the touch unconsumed, so the view still gets its normal scrolling
        // and clicks.
        return false;
    }
}
