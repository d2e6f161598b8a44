/*
 * Updates the app intro's three page dots and its login button as the user moves between pages.
 * Only page selection does anything; the scroll progress and scroll state callbacks are empty.
 * Pages 0 to 2 give their own dot the bordered drawable, and the login button is hidden on them
 * and made visible only on page 3.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.org.xperto.R;
import com.org.xperto.activities.AppIntroActivity;

public class AppIntroPageListener implements ViewPager.OnPageChangeListener {

    public final AppIntroActivity activity;

    public AppIntroPageListener(AppIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int aPosition, float aPositionOffset, int aPositionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int aPosition) {
        // Positions outside 0 to 3 match no case and change nothing.
        switch (aPosition) {
            case 0:
                AppIntroActivity.getPageIndicator1(activity).setImageResource(R.drawable.solid_circle_with_border);
                AppIntroActivity.getPageIndicator2(activity).setImageResource(R.drawable.solid_circle);
                AppIntroActivity.getPageIndicator3(activity).setImageResource(R.drawable.solid_circle);
                AppIntroActivity.getLoginButton(activity).setVisibility(View.GONE);
                break;
            case 1:
                AppIntroActivity.getPageIndicator1(activity).setImageResource(R.drawable.solid_circle);
                AppIntroActivity.getPageIndicator2(activity).setImageResource(R.drawable.solid_circle_with_border);
                AppIntroActivity.getPageIndicator3(activity).setImageResource(R.drawable.solid_circle);
                AppIntroActivity.getLoginButton(activity).setVisibility(View.GONE);
                break;
            // Page 2 sets dots 2 and 3 only; dot 1 keeps whatever drawable it had from the
            // previous selection.
            case 2:
                AppIntroActivity.getPageIndicator2(activity).setImageResource(R.drawable.solid_circle);
                AppIntroActivity.getPageIndicator3(activity).setImageResource(R.drawable.solid_circle_with_border);
                AppIntroActivity.getLoginButton(activity).setVisibility(View.GONE);
                break;
            // Page 3 touches no dot, so the indicators keep the state left by the previous
            // selection, for example page 2's bordered third dot.
            case 3:
                AppIntroActivity.getLoginButton(activity).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int aState) {

    }
}
