package app.answers;

import android.view.View;

import app.common.NetworkUtils;

class SubmitQueryClickListener implements View.OnClickListener {

    private final ContactUsDialogFragment dialog;

    SubmitQueryClickListener(ContactUsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // validateInput runs first and marks the failing field. If validation fails or there is no
        // network, nothing is sent and the no-network message is shown.
        if (dialog.validateInput() && NetworkUtils.isNetworkAvailable(dialog.getActivity()))
            dialog.new SubmitQueryTask().execute(new String[0]);
        else {
            dialog.getActivity();
            NetworkUtils.showNoNetworkMessage(v, v.getContext());
        }

    }
}
