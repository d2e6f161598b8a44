/*
 * Gates the add-product flow on the search screen: a click opens the tips dialog only when the
 * activity reports a product name, and otherwise shows a short toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.org.xperto.activities.AddProductFromNoResultSearch;

public class AddProductFromSearchClickListener
    implements android.view.View.OnClickListener
{

    public final AddProductFromNoResultSearch activity;

    public AddProductFromSearchClickListener(AddProductFromNoResultSearch addproductfromnoresultsearch)
    {
        activity = addproductfromnoresultsearch;
    }

    @Override
    public void onClick(View view)
    {
        if (AddProductFromNoResultSearch.hasProductName(activity))
        {
            // Showing the tips dialog is the only action on success; nothing is submitted here.
            activity.showTipsDialog();
            return;
        } else
        {
            // Otherwise the user stays on the screen.
            Toast.makeText(activity, "Please enter product name.", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
