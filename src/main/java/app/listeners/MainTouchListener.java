/*
 * Hides the soft keyboard whenever the bound view is touched. Returning false lets the touch
 * continue to the view's normal handling.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.org.xperto.activities.MainActivity;

public class MainTouchListener implements View.OnTouchListener {

    public final MainActivity activity;

    public MainTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MainActivity.hideSoftKeyboard(activity);
        return false;
    }
}
