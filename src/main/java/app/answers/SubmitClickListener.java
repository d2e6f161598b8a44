package app.answers;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
	public final EditReviewDialog dialog;

	public SubmitClickListener(EditReviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {

		// The update request starts only when validate passes and the second check is true.
		// Otherwise b_2.a is called with the tapped view.
		if (EditReviewDialog.validate(dialog) && d.g.b.a.d.d.a.b_2.b(dialog.p())) {
			dialog.new SubmitReviewTask().execute();
		}else{
			d.g.b.a.d.d.a.b_2.a(view, dialog.p());
		}
	}
}
