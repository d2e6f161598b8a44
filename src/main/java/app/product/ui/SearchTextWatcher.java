/*
 * Reacts to edits in the dashboard's search field: each change shows the clear button and stores
 * the text on the activity. When the network is up and the text is longer than three characters,
 * it records the time and posts a SearchDelayRunnable 600 ms later. Each posted run searches only
 * if no newer qualifying change has moved lastSearchTime, so quick typing leads to a single
 * search.
 */
package app.product.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.org.xperto.dashboard.DashboardActivity;

import app.common.NetworkUtils;

public class SearchTextWatcher implements TextWatcher {
    public final DashboardActivity activity;
    /**
     * Time of the latest change that scheduled a search; SearchDelayRunnable compares against it.
     */
    public long lastSearchTime = 0;

    public SearchTextWatcher(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.getClearButton(activity).setVisibility(View.VISIBLE);
        activity.setSearchText(activity, s);

        // No network, or text of three characters or fewer, schedules nothing: "abc" never
        // searches but "abcd" does.
        if (NetworkUtils.isNetworkAvailable((Context) activity) && activity.getSearchText(activity).length() > 3) {
            lastSearchTime = System.currentTimeMillis();
            new Handler().postDelayed(new SearchDelayRunnable(this), 600);
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void afterTextChanged(Editable s) {}
}
