package app.listeners;

import android.os.Handler;

import com.org.xperto.activities.UserQuestionActivity;

public class UserQuestionSelectRunnable implements Runnable{
    public final UserQuestionActivity.QuestionFetchTask parent;
    public final int position;

    public UserQuestionSelectRunnable(UserQuestionActivity.QuestionFetchTask p, int pos) {
        parent = p;
        position = pos;
    }

    /**
     * Calls smoothScrollToPosition(position) first and highlights 200 ms later. The reset follows 1000 ms after that,
     * 1200 ms in total.
     */
    @Override
    public void run() {
        parent.activity.questionList.smoothScrollToPosition(position);
        new Handler().postDelayed(new HighlightRunnable(UserQuestionSelectRunnable.this), 200);
    }
}
