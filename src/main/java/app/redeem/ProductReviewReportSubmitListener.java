/*
 * Checks the report form and, once it passes and the network is up, starts the adapter's
 * ReportReviewTask with the row position as a string and a reason, then closes the dialog. The
 * reason is the chosen label from adapter.reportOptions, except for the last option, where it is
 * the text the user typed. selectedIndex is read only at click time, so a choice made after this
 * listener was built still counts. A failed check or no network leaves the dialog open.
 */
package app.redeem;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.common.NetworkUtils;
import app.animation.ActionLogger;
import app.util.CommonUtils;

/**
 * Checks the report form, then starts ReportReviewTask with the row position and the reason text.
 * The form closes only once a request has actually started.
 */
public class ProductReviewReportSubmitListener implements View.OnClickListener {
    public final ProductReviewAdapter adapter;
    /**
     * A one-element array, so a choice recorded after construction is still visible here; only
     * element 0 is read.
     */
    public final int[] selectedIndex;
    public final AppCompatEditText reasonInput;
    public final int position;
    public final Dialog dialog;

    public ProductReviewReportSubmitListener(ProductReviewAdapter adapter, int[] selectedIndex, AppCompatEditText reasonInput, int position, Dialog dialog) {
        this.adapter = adapter;
        this.selectedIndex = selectedIndex;
        this.reasonInput = reasonInput;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        ActionLogger.track(adapter.tag + " report submit");
        // Starts true and is cleared by any failed check; nothing is sent unless it is still true.
        boolean isclicked = true;
        // Index 0 is treated as "nothing chosen", so the first option can never be submitted as a
        // reason.
        if (selectedIndex[0] == 0) {
            Toast.makeText(adapter.context, "Select reason!!!", Toast.LENGTH_LONG).show();
            isclicked = false;
        } else if (selectedIndex[0] == adapter.reportOptions.length -1) {
            // The last entry of reportOptions is the free-text option. For example, with five
            // options, index 4 needs text in reasonInput before anything is sent.
            if (CommonUtils.isTextEmpty(reasonInput)) {
                CommonUtils.setFieldError(reasonInput, "", adapter.context, "Enter reason");
                isclicked = false;
            }
        }
        if (isclicked) {
            // The same test again picks which string is sent: the typed text or the option label.
            if (selectedIndex[0] == adapter.reportOptions.length -1){
                // The typed reason must have non-blank content. It is passed as typed, and the
                // task trims it before sending.
                if (NetworkUtils.isNetworkAvailable(adapter.context) &&
                        !reasonInput.getText().toString().trim().isEmpty()) {
                    adapter.new ReportReviewTask().execute(String.valueOf(position),
                            reasonInput.getText().toString());
                    dialog.dismiss();
                } else {
                    NetworkUtils.showNoNetworkMessage(v, v.getContext());
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                    // Sends the label itself. For example, index 2 sends reportOptions[2].
                    adapter.new ReportReviewTask().execute(String.valueOf(position),
                            adapter.reportOptions[selectedIndex[0]]);
                    dialog.dismiss();
                } else {
                    // Without a network the form stays open, so the user can retry without
                    // choosing again.
                    NetworkUtils.showNoNetworkMessage(v, adapter.context);
                }
            }
        }
    }
}
