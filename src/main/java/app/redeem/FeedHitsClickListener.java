/*
 * Handles a tap on a feed row's helpful button. It logs the tap with the adapter's TAG, then
 * either starts one HelpfulVoteTask with the row's index or, when no network is reported, shows
 * the internet error toast.
 */
package app.redeem;

import android.view.View;
import android.widget.Toast;

import app.animation.ActionLogger;
import app.common.NetworkUtils;

import com.org.xperto.R;

/**
 * Sends the bound position to HelpfulVoteTask as a string. Offline it only shows a toast and starts
 * nothing.
 */
public class FeedHitsClickListener implements View.OnClickListener
{

    public final int position;
    public final FeedReviewAdapter owner;

    public FeedHitsClickListener(FeedReviewAdapter anAdapter, int position)
    {
        owner = anAdapter;
        // Captured at bind time, so it is the row's position as of its last bind.
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        ActionLogger.track(owner.TAG + " Hits clicked");
        if (NetworkUtils.isNetworkAvailable(owner.context))
        {
            // owner.new creates the inner task against this adapter's list and context; a new task
            // is built per tap because an AsyncTask instance can execute only once.
            owner.new HelpfulVoteTask().execute(String.valueOf(position));
        }
        else
        {
            Toast.makeText(owner.context, R.string.internet_error_msg, Toast.LENGTH_LONG).show();
        }
    }

}
