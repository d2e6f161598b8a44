package app.redeem;

import android.content.Context;
import android.view.View;

import com.org.xperto.R;

import app.animation.ActionLogger;

/**
 * Builds the review overflow menu anchored to the clicked view, with the report handler installed
 * before the popupMenu.c.e() call.
 */
public class ThreeDotClickListener implements View.OnClickListener {
    public final ReviewAdapter owner;
    public final int position;

    public ThreeDotClickListener(ReviewAdapter reviewAdapter, int paramInt) {
        this.owner = reviewAdapter;
        this.position = paramInt;
    }

    public void onClick(View view) {
        Context context = owner.context;
        ActionLogger.track(new StringBuilder(String.valueOf(owner.tag))
                .append(" three dot overflow icon").toString());

        b.b.g.P popupMenu = new b.b.g.P(this.owner.context,
                view, 0, b.b.a_2.popupMenuStyle, 0);
        popupMenu.a(R.menu.menu_review_three_dot);
        popupMenu.d = new OverflowReportItemClickListener(this);
        // When popupMenu.c.e() returns false, an IllegalStateException is thrown instead of
        // returning.
        if (!popupMenu.c.e())
            throw new IllegalStateException(
                    "MenuPopupHelper cannot be used without an anchor");
    }
}
