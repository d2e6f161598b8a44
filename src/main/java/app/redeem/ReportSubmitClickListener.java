/*
 * Checks the chosen reason before sending a report for one review, and closes the dialog only
 * after a ReportReviewTask has been started.
 */
package app.redeem;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.animation.ActionLogger;
import app.util.CommonUtils;
import app.common.NetworkUtils;

/**
 * Validates the report dialog and starts ReportReviewTask. selection is a one-element array shared with
 * ReasonSpinnerItemSelectedListener, which writes the spinner index into it.
 */
public class ReportSubmitClickListener implements View.OnClickListener {
    public final ReviewAdapter owner;
    public final int[] selection;
    public final AppCompatEditText reasonInput;
    public final int reviewId;
    public final Dialog dialog;

    public ReportSubmitClickListener(ReviewAdapter reviewAdapter, int[] reason,
            AppCompatEditText editText, int position, Dialog dialog) {
        this.owner = reviewAdapter;
        this.selection = reason;
        this.reasonInput = editText;
        // The position argument is stored as reviewId and sent as ReportReviewTask's first parameter.
        this.reviewId = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ActionLogger.track(this.owner.tag + " report submit");

        // Index 0 counts as no reason chosen, so the first spinner entry can never be submitted
        // and only produces the toast.
        if (selection[0] == 0) {
            Toast.makeText(owner.context,
                    "Select reason!!!", Toast.LENGTH_LONG).show();
        } else if (selection[0] == owner.reportOptions.length - 1
                && CommonUtils.isTextEmpty(reasonInput)) {
            // The last option stands for a custom reason. If CommonUtils.isTextEmpty reports the
            // input empty, an error is set on the field and nothing is sent.
            CommonUtils.setFieldError(reasonInput, "", owner.context, "Enter reason");
        } else {
            if (selection[0] == owner.reportOptions.length - 1) {
                // For the custom reason the typed text is sent untrimmed as the reason. The trim
                // is used only for this emptiness test.
                if (NetworkUtils.isNetworkAvailable(owner.context)
                        && !reasonInput.getText().toString().trim().isEmpty()) {
                    owner.new ReportReviewTask().execute(String.valueOf(reviewId),
                            reasonInput.getText().toString());
                    // Dismissing only after execute means every path that sends nothing leaves the
                    // dialog open with its current input.
                    dialog.dismiss();
                } else {
                    NetworkUtils.showNoNetworkMessage(view, view.getContext());
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(owner.context)) {
                    // A preset reason sends its label from reportOptions, so for example index 2
                    // sends reportOptions[2].
                    owner.new ReportReviewTask().execute(String.valueOf(reviewId),
                            owner.reportOptions[selection[0]]);
                    dialog.dismiss();
                } else {
                    NetworkUtils.showNoNetworkMessage(view, owner.context);
                }
            }
        }
    }
}
