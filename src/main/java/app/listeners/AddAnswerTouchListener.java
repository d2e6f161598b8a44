/*
 * Hides the soft keyboard on any touch of the bound view. Returning false leaves the event
 * unconsumed, so the view still handles the touch as usual.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.org.xperto.activities.AddAnswerActivity;

public class AddAnswerTouchListener implements View.OnTouchListener {

    public final AddAnswerActivity activity;

    public AddAnswerTouchListener(AddAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AddAnswerActivity.hideKeyboard(activity);
        return false;
    }
}
