package app.redeem;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Writes the chosen spinner index into the shared one-element array that
 * ProductReviewReportSubmitListener reads on submit. The free-text reason field is visible only for the
 * last option.
 */
public class ReportSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ProductReviewAdapter adapter;
    public final AppCompatEditText reasonInput;
    public final int[] selectedIndex;

    public ReportSpinnerListener(ProductReviewAdapter adapter, AppCompatEditText reasonInput, int[] selectedIndex) {
        this.adapter = adapter;
        this.reasonInput = reasonInput;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // the last option lets the user type a custom reason
        if (position == adapter.reportOptions.length - 1) {
            reasonInput.setVisibility(View.VISIBLE);
            selectedIndex[0] = position;
        } else {
            reasonInput.setVisibility(View.GONE);
            selectedIndex[0] = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
