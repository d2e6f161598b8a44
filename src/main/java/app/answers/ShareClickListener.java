package app.answers;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {

	public final ReferFriendFragment dialog;

	/**
	 * Keeps the fragment whose share helper each tap calls, which builds the referral text and
	 * opens a share chooser.
	 */
	public ShareClickListener(ReferFriendFragment dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(final View view) {
		ReferFriendFragment.share(dialog);

	}
}
