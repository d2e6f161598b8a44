/*
 * Cancels the alert dialog it was built with whenever its view is clicked; the activity passed to
 * the constructor is ignored and never stored.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.org.xperto.activities.AddProductFromNoResultSearch;

public class AddProductFromSearchCancelListener
    implements android.view.View.OnClickListener
{

    public final AlertDialog dialog;

    public AddProductFromSearchCancelListener(AddProductFromNoResultSearch addproductfromnoresultsearch, AlertDialog alertdialog)
    {
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.cancel();
    }
}
