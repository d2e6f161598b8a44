/*
 * Dialog created by ContactUsDialogFragment whose back key dismisses the fragment's dialog, which
 * is this instance once created, without running the default back handling.
 */
package app.answers;

import android.app.Dialog;
import android.content.Context;

class QueryDialog extends Dialog {

    private final ContactUsDialogFragment dialog;

    QueryDialog(ContactUsDialogFragment contactUsDialogFragment, Context context, int theme) {
        super(context, theme);
        this.dialog = contactUsDialogFragment;
    }

    @Override
    public void onBackPressed() {
        if (dialog.getDialog() != null)
            dialog.getDialog().dismiss();
    }
}
