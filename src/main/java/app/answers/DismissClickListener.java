/*
 * Close-icon handler for the contact dialog's toolbar. It dismisses the fragment's dialog when one
 * exists and otherwise does nothing.
 */
package app.answers;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    private final ContactUsDialogFragment dialog;

    DismissClickListener(ContactUsDialogFragment contactUsDialogFragment) {
        dialog = contactUsDialogFragment;
    }

    @Override
    public void onClick(View v) {
        if (dialog.getDialog() != null)
            dialog.getDialog().dismiss();
    }
}
