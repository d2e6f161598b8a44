/*
 * Listens to the report-options spinner of ReviewDetailFragment, records the chosen position and
 * shows the free-text input only for the final option.
 */
package app.answers;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatEditText;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	public final AppCompatEditText input;
	/**
	 * One-element array shared with the caller, so the chosen index is visible outside the
	 * listener; with four options, index 3 shows the input and stores 3.
	 */
	public final int[] selection;
	public final ReviewDetailFragment owner;

	public SpinnerSelectionListener(ReviewDetailFragment owner, AppCompatEditText input, int[] selection) {
		this.owner = owner;
		this.input = input;
		this.selection = selection;
	}

	// The last option shows the free-text input
	@Override
	public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		if (position == ReviewDetailFragment.getReportOptions(owner).length - 1) {
			input.setVisibility(View.VISIBLE);
			selection[0] = position;
		} else {
			input.setVisibility(View.GONE);
			selection[0] = position;
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> adapterView) {
	}
}
