/*
 * Click handler that closes the dialog held by an EditQaDialog. getDialog must return a dialog
 * when the click arrives, or dismiss throws a NullPointerException.
 */
package app.answers;

import android.view.View;

/**
 * Dismisses the EditQaDialog's dialog when the close control is clicked.
 */
class EditQaCloseListener implements View.OnClickListener {

    private final EditQaDialog dialog;

    EditQaCloseListener(EditQaDialog editQaDialog) {
        this.dialog = editQaDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.getDialog().dismiss();
    }
}
