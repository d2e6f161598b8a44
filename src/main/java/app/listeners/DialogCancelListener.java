/*
 * Click handler that cancels the AlertDialog given at construction, so a button inside that dialog
 * can dismiss it.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.org.xperto.activities.AddReviewActivity;

public class DialogCancelListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogCancelListener(AddReviewActivity a, AlertDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
