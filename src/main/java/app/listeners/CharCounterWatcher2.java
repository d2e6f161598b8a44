package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.org.xperto.activities.AddReviewActivity;

public class CharCounterWatcher2 implements TextWatcher {
    public final AddReviewActivity activity;

    public CharCounterWatcher2(AddReviewActivity a) {
        activity = a;
    }


    /**
     * Shows the current length on every change, e.g. "42" after 42 characters. The count is
     * neither capped nor checked here.
     */
    @Override
    public void onTextChanged(CharSequence s, int i1, int i2, int i3) {
        AddReviewActivity.getCountView(activity)
                .setText(String.valueOf(s.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
