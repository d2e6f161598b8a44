/*
 * Starts the user review selection chain: smooth-scrolls reviewList to the position, then after
 * 500 ms runs the highlight step, a longer wait than the redeem history chain's 200 ms.
 */
package app.listeners;

import android.os.Handler;

import com.org.xperto.activities.UserReviewActivity;

public class UserReviewSelectTask implements Runnable {

    public final int position;
    public final UserReviewActivity.ReviewFetchTask loadTask;

    public UserReviewSelectTask(UserReviewActivity.ReviewFetchTask loadTask, int position) {
        this.loadTask = loadTask;
        this.position = position;
    }

    @Override
    public void run() {
        loadTask.outer.reviewList.smoothScrollToPosition(position);
        new Handler().postDelayed(new UserReviewHighlightTask(this), 500);
    }
}
