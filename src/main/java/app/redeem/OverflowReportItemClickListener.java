/*
 * Handles the review overflow menu: for the report item it logs the click and asks the owning
 * adapter to show the report dialog for the listener's position.
 */
package app.redeem;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.org.xperto.R;

import app.animation.ActionLogger;

public class OverflowReportItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ThreeDotClickListener owner;

    public OverflowReportItemClickListener(ThreeDotClickListener threeDotClickListener) {
        this.owner = threeDotClickListener;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.review_report) {

            ActionLogger.track(owner.owner.tag + " report clicked");
            owner.owner.showReportDialog(owner.position);
        }
        // Returns false for every item, report included, so no click is reported as consumed.
        return false;
    }
}
