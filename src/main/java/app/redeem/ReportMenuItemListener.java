package app.redeem;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.org.xperto.R;

import app.animation.ActionLogger;

/**
 * Handles the review overflow menu. The report item opens the report dialog for the position
 * stored in the ProductReviewThreeDotClickListener that created this listener.
 */
public class ReportMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ProductReviewThreeDotClickListener holder;

    public ReportMenuItemListener(ProductReviewThreeDotClickListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.review_report:
                ActionLogger.track(holder.adapter.tag + " report clicked");
                holder.adapter.showReportDialog(holder.position);
                return false;
        }
        return false;
    }
}
