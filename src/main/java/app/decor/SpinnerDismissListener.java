/*
 * On popup dismissal, stores the current elapsed-realtime clock on the EditTextWithSpinner, then
 * forwards the event to that spinner's own dismiss listener if one is set.
 */
package app.decor;

import android.os.SystemClock;
import android.widget.PopupWindow;

import com.org.xperto.customViews.EditTextWithSpinner;

public class SpinnerDismissListener implements PopupWindow.OnDismissListener {

    public final EditTextWithSpinner spinner;

    public SpinnerDismissListener(EditTextWithSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onDismiss() {
        // elapsedRealtime counts from boot and is not affected by wall-clock changes, so stored
        // times compare reliably.
        EditTextWithSpinner.setLastDismissTime(spinner, SystemClock.elapsedRealtime());
        if (EditTextWithSpinner.getDismissListener(spinner) != null) {
            EditTextWithSpinner.getDismissListener(spinner).onDismiss();
        }
    }
}
