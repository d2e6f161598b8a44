/*
 * Handles choices from the review overflow menu. Only the report item acts: it logs the click and
 * asks the owning adapter to show its report dialog for the stored position.
 */
package app.redeem;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.animation.ActionLogger;
import com.org.xperto.R;

public class ReviewMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final OverflowClickListener overflowListener;

    public ReviewMenuItemClickListener(OverflowClickListener overflowListener) {
        this.overflowListener = overflowListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.review_report) {
            ActionLogger.track(overflowListener.owner.TAG + " report clicked");
            overflowListener.owner.showReportDialog(overflowListener.position);
        }
        // Every item returns false, including report, so no click is marked as consumed.
        return false;
    }
}
