/*
 * Sets the text view's bottom margin to the extra height the expandable view has beyond its inner
 * text view; for example, 300 minus 240 gives 60.
 */
package app.decor;

import com.org.xperto.customViews.ExpandableTextView;

public class ExpandHeightRunnable implements Runnable {

    public final ExpandableTextView view;

    public ExpandHeightRunnable(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ExpandableTextView.setTextBottomMargin(view, view.getHeight() - view.textView.getHeight());
    }
}
