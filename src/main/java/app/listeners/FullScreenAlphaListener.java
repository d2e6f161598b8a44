/*
 * Sets the clicked view's alpha to 1, making it fully opaque, on every click.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.FullScreenImages;

public class FullScreenAlphaListener implements View.OnClickListener {

    public FullScreenAlphaListener(FullScreenImages screen) {
    }

    @Override
    public void onClick(View v) {
        v.setAlpha(1.0f);
    }
}
