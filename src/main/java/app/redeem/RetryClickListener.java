package app.redeem;

import android.content.Context;
import android.view.View;

import app.util.CommonUtils;

public class RetryClickListener implements View.OnClickListener {
    public final UserProfileAdapter owner;

    public RetryClickListener(UserProfileAdapter owner) {
        this.owner = owner;
    }

    /**
     * A click only logs the retry with the adapter's TAG; no request is reissued here.
     */
    @Override
    public void onClick(View view) {
        Context context = owner.context;
        CommonUtils.logAppended(new StringBuilder(), owner.TAG, " Network retry");
    }
}
