/*
 * Dialog button handler that closes the dialog; the adapter passed to its constructor is ignored.
 */
package app.redeem;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener
{

    public DismissClickListener(FollowAdapter unused)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
