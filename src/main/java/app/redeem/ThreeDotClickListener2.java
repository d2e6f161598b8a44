package app.redeem;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.org.xperto.R;

import app.animation.ActionLogger;

/**
 * Shows the overflow menu anchored to the stored holder's three-dot view. The menu listener reads
 * this object's adapter and position when an item is chosen.
 */
public class ThreeDotClickListener2 implements View.OnClickListener {
    public final ReviewAdapter2 adapter;
    public final ReviewAdapter2.ReviewViewHolder holderRef;
    public final int position;

    public ThreeDotClickListener2(ReviewAdapter2 adapter, ReviewAdapter2.ReviewViewHolder holder, int position) {
        this.adapter = adapter;
        this.holderRef = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ActionLogger.track(adapter.tag + " three dot overflow icon");
        PopupMenu popup = new PopupMenu(adapter.context, ReviewAdapter2.ReviewViewHolder.getThreeDotView(holderRef));
        popup.inflate(R.menu.menu_review_three_dot);
        popup.setOnMenuItemClickListener(new ReportMenuItemListener(this));
        popup.show();
    }
}
