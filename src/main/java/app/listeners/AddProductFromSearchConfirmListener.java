/*
 * Moves from the tips dialog to the full add-product screen, carrying what the user typed on the
 * search screen.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.AddProductByUserActivity;
import com.org.xperto.activities.AddProductFromNoResultSearch;

public class AddProductFromSearchConfirmListener
    implements android.view.View.OnClickListener
{
    public final AddProductFromNoResultSearch activity;
    public final AlertDialog dialog;

    public AddProductFromSearchConfirmListener(AddProductFromNoResultSearch addproductfromnoresultsearch, AlertDialog alertdialog)
    {
        activity = addproductfromnoresultsearch;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, AddProductByUserActivity.class);
        // The intent carries identifier 1 plus the current name and description text, read at
        // click time rather than when the listener was built.
        intent.putExtra("identifier", 1);
        intent.putExtra("Name", activity.productNameInput.getText().toString());
        intent.putExtra("Description", activity.descriptionInput.getText().toString());
        activity.startActivity(intent);
        // The dialog is dismissed only after startActivity has been called.
        dialog.dismiss();
    }
}
