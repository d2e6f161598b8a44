/*
 * On touch, posts a ScrollToBottomRunnable built with this listener to run 600 ms later on the
 * current thread's looper.
 */
package app.listeners;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.org.xperto.activities.AddReviewActivity;

public class AddReviewTouchListener implements View.OnTouchListener {

    public final AddReviewActivity activity;

    public AddReviewTouchListener(AddReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent aEvent) {
        new Handler().postDelayed(new ScrollToBottomRunnable(this), 600);
        // False lets the touch go on to the view as usual.
        return false;
    }
}
