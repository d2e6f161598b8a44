/*
 * Moves the full-screen image viewer's dot indicator to the selected page; the scroll callbacks do
 * nothing.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.org.xperto.R;
import com.org.xperto.activities.FullScreenImages;

public class FullScreenPageListener implements ViewPager.OnPageChangeListener {

    public final FullScreenImages screen;

    public FullScreenPageListener(FullScreenImages screen) {
        this.screen = screen;
    }

    @Override
    public void onPageScrolled(int aPosition, float aPositionOffset, int aPositionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int aPosition) {
        // Every dot is reset first and then only the selected one is marked, so exactly one dot is
        // highlighted; the position must be a valid index into dots.
        for (int i = 0; i < screen.dots.length; i++) {
            screen.dots[i].setImageResource(R.drawable.nonselecteditem_dot);
        }
        screen.dots[aPosition].setImageResource(R.drawable.selecteditem_dot);
    }

    @Override
    public void onPageScrollStateChanged(int aState) {

    }
}
