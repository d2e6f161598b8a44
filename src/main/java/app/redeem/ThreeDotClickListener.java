package app.redeem;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.org.xperto.R;

import app.animation.ActionLogger;

/**
 * Builds the review overflow menu anchored to the clicked view, with the report handler installed
 * before the popupMenu.show() call.
 */
public class ThreeDotClickListener implements View.OnClickListener {
    public final ReviewAdapter owner;
    public final int position;

    public ThreeDotClickListener(ReviewAdapter reviewAdapter, int position) {
        this.owner = reviewAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        ActionLogger.track(new StringBuilder(String.valueOf(owner.tag))
                .append(" three dot overflow icon").toString());

        PopupMenu popupMenu = new PopupMenu(this.owner.context,
                view, 0, androidx.appcompat.R.attr.popupMenuStyle, 0);
        popupMenu.inflate(R.menu.menu_review_three_dot);
        popupMenu.setOnMenuItemClickListener(new OverflowReportItemClickListener(this));
        // Without an anchor, show() throws an IllegalStateException.
        popupMenu.show();
    }
}
