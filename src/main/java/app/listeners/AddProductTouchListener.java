/*
 * Waits 600 ms after each touch event before scrolling the add-product screen to the bottom,
 * posting an AddProductScrollToBottomTask on a new Handler; returning false leaves the touch
 * unconsumed.
 */
package app.listeners;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.org.xperto.activities.AddProductByUserActivity;

public class AddProductTouchListener
    implements android.view.View.OnTouchListener
{

    public final AddProductByUserActivity activity;

    public AddProductTouchListener(AddProductByUserActivity addproductbyuseractivity)
    {
        activity = addproductbyuseractivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        (new Handler()).postDelayed(new AddProductScrollToBottomTask(this), 600L);
        return false;
    }
}
