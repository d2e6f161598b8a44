package app.redeem;

import android.view.View;

import app.common.NetworkUtils;

/**
 * Starts MarkHelpfulTask for the bound position only when a network is available. Otherwise the
 * no-network message is shown on the tapped view.
 */
public class HelpfulClickListener implements View.OnClickListener {
    public final ProductReviewAdapter adapter;
    public final int position;

    public HelpfulClickListener(ProductReviewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtils.isNetworkAvailable(adapter.context)) {
            adapter.new MarkHelpfulTask(position).execute();
        } else {
            NetworkUtils.showNoNetworkMessage(v, adapter.context);
        }
    }
}
