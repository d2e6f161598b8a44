/*
 * Opens a popup menu for one review row, built from menu_review_three_dot and anchored to that
 * row's three-dot view rather than to the clicked view. The chosen item goes to a
 * ReportMenuItemListener, which is given this whole listener, so the adapter and position it acts
 * on are the ones fixed here at construction.
 */
package app.redeem;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.org.xperto.R;

import app.animation.ActionLogger;

/**
 * Shows the overflow menu anchored to the stored holder's three-dot view. The menu listener reads
 * this object's adapter and position when an item is chosen.
 */
public class ProductReviewThreeDotClickListener implements View.OnClickListener {
    public final ProductReviewAdapter adapter;
    public final ProductReviewAdapter.ReviewViewHolder holderRef;
    public final int position;

    public ProductReviewThreeDotClickListener(ProductReviewAdapter adapter, ProductReviewAdapter.ReviewViewHolder holder, int position) {
        this.adapter = adapter;
        this.holderRef = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ActionLogger.track(adapter.tag + " three dot overflow icon");
        // The anchor comes from the stored holder through the static accessor, not from v.
        PopupMenu popup = new PopupMenu(adapter.context, ProductReviewAdapter.ReviewViewHolder.getThreeDotView(holderRef));
        popup.inflate(R.menu.menu_review_three_dot);
        popup.setOnMenuItemClickListener(new ReportMenuItemListener(this));
        popup.show();
    }
}
