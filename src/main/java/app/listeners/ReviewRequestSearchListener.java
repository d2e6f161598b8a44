/*
 * Runs a review request search on click, clearing the last request id first before calling
 * refreshRequests; unlike the refresh listener, the paging flags are left as they are.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.ReviewRequestActivity;

public class ReviewRequestSearchListener implements View.OnClickListener {

    public final ReviewRequestActivity activity;

    public ReviewRequestSearchListener(ReviewRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        activity.lastRequestId = "";
        ReviewRequestActivity.refreshRequests(activity);
    }
}
