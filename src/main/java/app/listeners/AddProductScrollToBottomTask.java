/*
 * Runnable that scrolls the add-product screen's scroll view to its bottom coordinate; it reaches
 * the activity through the touch listener that created it.
 */
package app.listeners;

import com.org.xperto.activities.AddProductByUserActivity;

public class AddProductScrollToBottomTask
    implements Runnable
{
    public final AddProductTouchListener listener;

    public AddProductScrollToBottomTask(AddProductTouchListener product_touchlistener)
    {
        super();
        listener = product_touchlistener;
    }

    @Override
    public void run()
    {
        listener.activity.scrollView.scrollTo(5, listener.activity.scrollView.getBottom());
    }
}
