/*
 * Tracks the report-reason spinner. It writes the chosen index into the one-element selection
 * array shared with the submit listener, and it shows the free-text reason input only for the last
 * entry of the adapter's reportOptions.
 */
package app.redeem;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatEditText;

public class ReasonSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AppCompatEditText reasonInput;
    public final int[] selection;
    public final ReviewAdapter owner;

    public ReasonSpinnerItemSelectedListener(ReviewAdapter reviewAdapter,
            AppCompatEditText reasonInput, int[] selection) {
        this.owner = reviewAdapter;
        this.reasonInput = reasonInput;
        this.selection = selection;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view,
            int position, long id) {
        // Example: with five options, index 4 shows the input and indices 0 to 3 hide it. Both
        // branches store the index.
        if (position == owner.reportOptions.length - 1) {
            reasonInput.setVisibility(View.VISIBLE);
            selection[0] = position;
        } else {
            reasonInput.setVisibility(View.GONE);
            selection[0] = position;
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
