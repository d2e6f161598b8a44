/*
 * Cancels the given alert dialog on click; the constructor accepts the activity argument but does
 * not store it, so only the dialog is kept.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.org.xperto.activities.AddProductByUserActivity;

public class AddProductDialogCancelListener
    implements android.view.View.OnClickListener
{

    public final AlertDialog dialog;

    public AddProductDialogCancelListener(AddProductByUserActivity addproductbyuseractivity, AlertDialog alertdialog)
    {
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.cancel();
    }
}
