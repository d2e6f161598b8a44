/*
 * Closes the add-product screen when its bound view is clicked, switching the window to the fade
 * animation style first so the exit transition uses it.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.R;
import com.org.xperto.activities.AddProductByUserActivity;

public class AddProductCloseListener
    implements android.view.View.OnClickListener
{
    public final AddProductByUserActivity activity;

    public AddProductCloseListener(AddProductByUserActivity addproductbyuseractivity)
    {
        activity = addproductbyuseractivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        activity.finish();
    }
}
