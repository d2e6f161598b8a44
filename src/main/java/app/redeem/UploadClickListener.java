/*
 * Forwards an upload-image tap to the owning adapter's listener as a refresh call, logs it first,
 * and does nothing while no listener is set.
 */
package app.redeem;

import android.view.View;

import app.animation.ActionLogger;

public class UploadClickListener implements View.OnClickListener {
    public final UserProfileAdapter owner;

    public UploadClickListener(UserProfileAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener == null) return;
        ActionLogger.track(owner.TAG + " upload img");
        owner.listener.onRefresh();
    }
}
