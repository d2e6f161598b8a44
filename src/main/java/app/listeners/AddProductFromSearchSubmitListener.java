/*
 * Handles the submit button of the search-screen dialog: it logs the action, shows the activity's
 * loading dialog and starts a SubmitReviewTask, or shows the no-network message.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.org.xperto.activities.AddProductFromNoResultSearch;

import app.animation.ActionLogger;

/**
 * Submits the product and review when the network check passes.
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
        // When the network check fails, the no-network message gets the root layout instead.
        if (app.common.NetworkUtils.isNetworkAvailable((Context) activity))
        {
            AddProductFromNoResultSearch currentActivity = activity;
            ActionLogger.track(activity.tag + " Add Review and Product");
            activity.loadingDialog.show();
            // The loading dialog is shown before the task starts, so it is visible while the
            // request runs; the task gets an empty argument array.
            activity.new SubmitReviewTask().execute(new String[0]);
        } else
        {
            app.common.NetworkUtils.showNoNetworkMessage(activity.rootLayout, activity);
        }
        // The dialog is dismissed on both paths, so a failed network check also closes it.
        dialog.dismiss();
    }
}
