/*
 * TextWatcher for the review text on AddReviewActivity. Each change writes the new length into the
 * view that AddReviewActivity.getCountView returns for the held activity. The other two callbacks
 * are empty, so the count is already current when later callbacks run.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.org.xperto.activities.AddReviewActivity;

public class AddReviewCharCounterWatcher implements TextWatcher {
    public final AddReviewActivity activity;

    public AddReviewCharCounterWatcher(AddReviewActivity a) {
        activity = a;
    }


    /**
     * Shows the current length on every change, e.g. "42" after 42 characters. The count is
     * neither capped nor checked here.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AddReviewActivity.getCountView(activity)
                .setText(String.valueOf(s.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
