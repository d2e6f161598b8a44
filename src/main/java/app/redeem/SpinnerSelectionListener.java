/*
 * Records the chosen report reason in a shared array. The free-text field is shown only when the
 * last of the owner's report options is picked and hidden otherwise.
 */
package app.redeem;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatEditText;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final AppCompatEditText editText;
    /**
     * This one-element array lets whoever created it read the latest choice after this listener
     * writes slot 0.
     */
    public final int[] selection;
    public final FeedReviewAdapter owner;

    public SpinnerSelectionListener(FeedReviewAdapter owner, AppCompatEditText editText, int[] selection) {
        this.owner = owner;
        this.editText = editText;
        this.selection = selection;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With four report options, position 3 shows the field and positions 0 to 2 hide it.
        if (position == owner.reportOptions.length - 1) {
            editText.setVisibility(View.VISIBLE);
            selection[0] = position;
        } else {
            editText.setVisibility(View.GONE);
            selection[0] = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
