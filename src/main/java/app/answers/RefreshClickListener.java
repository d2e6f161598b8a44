/*
 * On tap, shows the fragment's spinner and starts ReferralCodeTask with the user id stored under
 * "userId" in RecentSearchPrefs; the task dismisses the spinner.
 */
package app.answers;

import android.view.View;

import app.animation.RecentSearchPrefs;

public class RefreshClickListener implements View.OnClickListener {

	public final ReferFriendFragment dialog;

	public RefreshClickListener(ReferFriendFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		ReferFriendFragment.getProgress(dialog).show();
		final String userId = RecentSearchPrefs.getInstance(dialog.getContext()).getString("userId");
		dialog.new ReferralCodeTask().execute(userId);
	}
}
