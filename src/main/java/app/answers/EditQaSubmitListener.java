/*
 * Submit click handler for an EditQaDialog. It asks NetworkUtils whether a network is up, using
 * the dialog's activity as the Context. It then either starts the dialog's inner SubmitAnswerTask
 * with an empty argument array or shows the shared no-network Snackbar.
 */
package app.answers;

import android.view.View;

import app.common.NetworkUtils;

class EditQaSubmitListener implements View.OnClickListener {

    private final EditQaDialog dialog;

    EditQaSubmitListener(EditQaDialog editQaDialog) {
        this.dialog = editQaDialog;
    }


    @Override
    public void onClick(View v) {
        // Starts SubmitAnswerTask only when a network is available. Otherwise it shows the
        // no-network message anchored to the clicked view.
        if (NetworkUtils.isNetworkAvailable(dialog.getActivity()))
            dialog.new SubmitAnswerTask().execute(new String[0]);
        else
            NetworkUtils.showNoNetworkMessage(v, dialog.getActivity());
    }
}
