/*
 * Scrolls the AddReviewActivity scroll view, taken from the parent AddReviewTouchListener's
 * activity, to x 10 and to y equal to the view's bottom edge.
 */
package app.listeners;

import com.org.xperto.activities.AddReviewActivity;

public class ScrollToBottomRunnable implements Runnable{
    public final AddReviewTouchListener parent;

    public ScrollToBottomRunnable(AddReviewTouchListener p) {
        parent = p;
    }

    @Override
    public void run() {
        AddReviewActivity.getScrollView(parent.activity)
                .scrollTo(10, AddReviewActivity.getScrollView(parent.activity).getBottom());
    }
}
