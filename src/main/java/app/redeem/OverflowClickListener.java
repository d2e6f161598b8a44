/*
 * Opens a review's overflow popup menu, anchored at the tapped view and aligned to its end edge,
 * and logs the tap under the owning adapter's tag. Menu choices go to ReviewMenuItemClickListener,
 * which reads this listener's owner and position.
 */
package app.redeem;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.animation.ActionLogger;
import com.org.xperto.R;

public class OverflowClickListener implements View.OnClickListener {
    public final FeedReviewAdapter owner;
    /**
     * Fixed when the listener is created, this is the review that a report from the menu applies
     * to.
     */
    public final int position;

    public OverflowClickListener(FeedReviewAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ActionLogger.track(owner.TAG + " three dot overflow icon");
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v, Gravity.END, 0, R.style.MyPopupMenu);
        popupMenu.inflate(R.menu.menu_review_three_dot);
        popupMenu.setOnMenuItemClickListener(new ReviewMenuItemClickListener(this));
        // Shows the popup; fails when there is no anchor view
        popupMenu.show();
    }
}
