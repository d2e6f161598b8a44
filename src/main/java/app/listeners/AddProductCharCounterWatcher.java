/*
 * TextWatcher that writes the edited text's length into the activity's reviewCountInput view on
 * each change. The before and after callbacks do nothing. reviewCountInput must already be set
 * when the first change arrives, or the update throws.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.org.xperto.activities.AddProductByUserActivity;

public class AddProductCharCounterWatcher implements TextWatcher {

    public final AddProductByUserActivity activity;

    public AddProductCharCounterWatcher(AddProductByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Shows the full new length on every edit. Example: typing "abc" shows 3. Length counts UTF-16
     * chars.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.reviewCountInput.setText(String.valueOf(s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
