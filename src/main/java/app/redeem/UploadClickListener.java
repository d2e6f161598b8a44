package app.redeem;

import android.content.Context;
import android.view.View;

import app.util.CommonUtils;

public class UploadClickListener implements View.OnClickListener {
    public final UserProfileAdapter owner;

    public UploadClickListener(UserProfileAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, nothing is logged or forwarded.
        if (owner.listener == null) return;
        Context context = owner.context;
        CommonUtils.logAppended(new StringBuilder(), owner.TAG, " upload img");
        owner.listener.onRefresh();
    }
}
