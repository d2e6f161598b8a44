/*
 * Handles the submit button of a question report dialog. selectedReason[0] is an index into
 * owner.reportOptions: 0 means nothing is chosen, and the last index means the reason is typed
 * into reasonInput. A bad choice or an empty typed reason shows an error and keeps the dialog
 * open; without a network the no-network message is shown instead of submitting.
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
 * Validates the chosen report reason. When online, it starts a ReportSubmitTask and closes the dialog.
 */
public class ReportSubmitListener implements View.OnClickListener
{
    public final FeedReviewAdapter owner;
    /**
     * A one-element array, so the value read at click time is whatever was stored into it after
     * this listener was built.
     */
    public final int[] selectedReason;
    public final AppCompatEditText reasonInput;
    /**
     * Sent as text, as the first parameter of ReportSubmitTask.
     */
    public final int questionId;
    public final Dialog dialog;

    public ReportSubmitListener(FeedReviewAdapter anAdapter, int[] someSelectedReason, AppCompatEditText anInput, int aQuestionId, Dialog aDialog)
    {
        owner = anAdapter;
        selectedReason = someSelectedReason;
        reasonInput = anInput;
        questionId = aQuestionId;
        dialog = aDialog;
    }

    @Override
    public void onClick(View v)
    {
        ActionLogger.track(owner.TAG + " report submit");
        boolean valid = Boolean.TRUE;
        // Index 0 is treated as no reason chosen.
        if (selectedReason[0] == 0)
        {
            Toast.makeText(owner.context, "Select reason!!!", Toast.LENGTH_LONG).show();
            valid = Boolean.FALSE;
        }
        else if (selectedReason[0] == owner.reportOptions.length - 1)
        {
            if (CommonUtils.isTextEmpty(reasonInput))
            {
                CommonUtils.setFieldError(reasonInput, "", owner.context, "Enter reason");
                valid = Boolean.FALSE;
            }
        }
        if (valid)
        {
            if (selectedReason[0] == owner.reportOptions.length - 1)
            {
                // The typed reason must also be non-blank after trimming; otherwise the no-network
                // message is shown.
                if (NetworkUtils.isNetworkAvailable(owner.context) && !reasonInput.getText().toString().trim().isEmpty())
                {
                    // The raw typed text is sent, not the trimmed one.
                    owner.new ReportSubmitTask().execute(String.valueOf(questionId), reasonInput.getText().toString());
                    dialog.dismiss();
                }
                else
                {
                    NetworkUtils.showNoNetworkMessage(v, v.getContext());
                }
            }
            else
            {
                if (NetworkUtils.isNetworkAvailable(owner.context))
                {
                    // For a listed reason, the option label itself is sent as the reason.
                    owner.new ReportSubmitTask().execute(String.valueOf(questionId), owner.reportOptions[selectedReason[0]]);
                    dialog.dismiss();
                }
                else
                {
                    NetworkUtils.showNoNetworkMessage(v, owner.context);
                }
            }
        }
    }

}
