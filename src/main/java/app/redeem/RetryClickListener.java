/*
 * Click handler that only logs a network-retry event through ActionLogger, tagged with the owning
 * adapter's TAG.
 */
package app.redeem;

import android.view.View;

import app.animation.ActionLogger;

public class RetryClickListener implements View.OnClickListener {
    public final UserProfileAdapter owner;

    public RetryClickListener(UserProfileAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ActionLogger.track(owner.TAG + " Network retry");
    }
}
