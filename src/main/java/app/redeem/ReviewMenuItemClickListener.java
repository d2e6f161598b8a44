package app.redeem;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.util.CommonUtils;
import com.org.xperto.R;

public class ReviewMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final OverflowClickListener overflowListener;

    public ReviewMenuItemClickListener(OverflowClickListener overflowListener) {
        this.overflowListener = overflowListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the report item is handled, and false is always returned. The position is the one
        // captured by the overflow listener.
        if (item.getItemId() == R.id.review_report) {
            Context context = overflowListener.holder.context;
            CommonUtils.logAppended(new StringBuilder(), overflowListener.holder.TAG, " report clicked");
            overflowListener.holder.showReportDialog(overflowListener.position);
        }
        return false;
    }
}
