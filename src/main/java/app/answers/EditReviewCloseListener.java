/*
 * Click handler that only dismisses the dialog held by an EditReviewDialog. Nothing is saved or
 * reset in this class, so any edit state belongs to that dialog.
 */
package app.answers;

import android.view.View;

/**
 * Toolbar close action for the review editor; discards unsaved edits.
 */
public class EditReviewCloseListener implements View.OnClickListener {

	public final EditReviewDialog dialog;

	public EditReviewCloseListener(EditReviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		dialog.getDialog().dismiss();
	}
}
