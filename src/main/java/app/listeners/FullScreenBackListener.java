/*
 * Routes a click on the full-screen viewer's back control to the screen's onBackPressed, so it
 * acts like the system back key.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.FullScreenImages;

public class FullScreenBackListener implements View.OnClickListener {

    public final FullScreenImages screen;

    public FullScreenBackListener(FullScreenImages screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View aView) {
        screen.onBackPressed();
    }
}
