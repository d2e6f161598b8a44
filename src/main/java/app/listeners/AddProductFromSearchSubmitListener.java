package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.org.xperto.activities.AddProductFromNoResultSearch;

import app.animation.ActionLogger;

/**
 * Submits the product and review when the b_2.b check passes.
 */
public class AddProductFromSearchSubmitListener
    implements android.view.View.OnClickListener
{

    public final AddProductFromNoResultSearch activity;
    public final AlertDialog dialog;

    public AddProductFromSearchSubmitListener(AddProductFromNoResultSearch addproductfromnoresultsearch, AlertDialog alertdialog)
    {
        activity = addproductfromnoresultsearch;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        // When b_2.b returns false, b_2.a gets the root layout instead.
        if (d.g.b.a.d.d.a.b_2.b((Context) activity))
        {
            AddProductFromNoResultSearch currentActivity = activity;
            ActionLogger.track((new StringBuilder()).append(AddProductFromNoResultSearch.getTag(activity)).append(" Add Review and Product").toString());
            // The loading dialog is shown before the task starts.
            AddProductFromNoResultSearch.getLoadingDialog(activity).show();
            // Run with an empty argument array.
            activity.new AddProductTask(null).execute(new String[0]);
        } else
        {
            d.g.b.a.d.d.a.b_2.a(AddProductFromNoResultSearch.getRootLayout(activity), activity);
        }
        // Dismissed in both branches.
        dialog.dismiss();
    }
}
