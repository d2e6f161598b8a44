/*
 * On click, shows the tooltip view's content description as a short toast placed next to the
 * clicked view and horizontally centered on it. Nothing appears when the description is empty.
 */
package app.decor;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.org.xperto.customViews.ToolTipTextView;

public class TooltipClickListener implements View.OnClickListener {

    public final ToolTipTextView tooltip;

    public TooltipClickListener(ToolTipTextView tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void onClick(View v) {
        String tooltipText = tooltip.getContentDescription().toString();
        if (!TextUtils.isEmpty(tooltipText)) {

            int[] screenPos = new int[2];
            Rect displayFrame = new Rect();
            v.getLocationOnScreen(screenPos);
            v.getWindowVisibleDisplayFrame(displayFrame);

            Context context = v.getContext();
            int width = v.getWidth();
            int height = v.getHeight();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            final float scale = context.getResources().getDisplayMetrics().density;
            // 48 dp converted to pixels, so at density 2 this is 96.
            int pixels = (int) (48 * scale);

            // With CENTER_HORIZONTAL, the toast's x offset is measured from the screen center, so
            // subtracting half the screen width recenters it on the view; a view centered at 300
            // on a 1080-wide screen gets -240.
            int referenceX = screenPos[0] + width / 2;


            Toast cheatSheet = Toast.makeText(context, tooltipText, Toast.LENGTH_SHORT);
            // A view within 48 dp of the screen top gets the toast just below it; any other view
            // gets it 48 dp above its top edge, both measured from the visible frame's top.
            if (screenPos[1] < pixels) {
                cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        referenceX - screenWidth / 2, screenPos[1] - displayFrame.top + height);
            } else {
                cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        referenceX - screenWidth / 2, screenPos[1] - displayFrame.top - pixels);
            }
            cheatSheet.show();
        }
    }
}
