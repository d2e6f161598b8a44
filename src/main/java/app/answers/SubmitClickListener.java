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
		// Otherwise the no-network message is shown on the tapped view.
		if (EditReviewDialog.validate(dialog) && app.common.NetworkUtils.isNetworkAvailable(dialog.getActivity())) {
			dialog.new SubmitReviewTask().execute();
		}else{
			app.common.NetworkUtils.showNoNetworkMessage(view, dialog.getActivity());
		}
	}
}
