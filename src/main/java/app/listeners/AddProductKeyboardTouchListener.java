/*
 * Hides the soft keyboard whenever the add-product screen gets a touch, returning false so the
 * event is not consumed and the touched view still handles it normally.
 */
package app.listeners;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.org.xperto.activities.AddProductByUserActivity;

public class AddProductKeyboardTouchListener
    implements android.view.View.OnTouchListener
{

    public final AddProductByUserActivity activity;

    public AddProductKeyboardTouchListener(AddProductByUserActivity addproductbyuseractivity)
    {
        activity = addproductbyuseractivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        AddProductByUserActivity.hideKeyboard((Activity) activity);
        return false;
    }
}
