/*
 * Closes the refer-a-friend screen on tap by forwarding to the host activity's back-press
 * handling, so the fragment must be attached.
 */
package app.answers;

import android.view.View;

import java.util.Objects;

public class CloseClickListener implements View.OnClickListener {
	public final ReferFriendFragment dialog;

	public CloseClickListener(ReferFriendFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		// requireNonNull throws a NullPointerException when getActivity() returns null.
		Objects.requireNonNull(dialog.getActivity()).onBackPressed();
	}
}
