package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.org.xperto.activities.QuestionActivity;

public class QuestionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final QuestionActivity activity;

    public QuestionRefreshListener(QuestionActivity activity) {
        this.activity = activity;
    }

    /**
     * The paging state is reset before the reload, so requestRecentQuestions sees the cleared id and
     * flags.
     */
    @Override
    public void onRefresh() {
        QuestionActivity.setLastQuestionId(activity, "");
        QuestionActivity.setLoading(activity, false);
        QuestionActivity.setLastPage(activity, false);
        QuestionActivity.requestRecentQuestions(activity);
    }
}
