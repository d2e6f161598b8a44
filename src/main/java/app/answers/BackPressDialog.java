/*
 * Dismisses, on back press, the dialog returned by the linked EditReviewDialog's getDialog(),
 * whose onCreateDialog creates this class.
 */
package app.answers;

import android.app.Dialog;
import android.content.Context;

public class BackPressDialog extends Dialog {
	public final EditReviewDialog dialog;

	public BackPressDialog(EditReviewDialog dialog, Context context, int i) {
		super(context, i);
		this.dialog = dialog;
	}
	@Override
	public void onBackPressed(){
		dialog.getDialog().dismiss();
	}
}
