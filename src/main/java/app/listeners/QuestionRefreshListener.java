package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.org.xperto.activities.QuestionActivity;

public class QuestionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final QuestionActivity activity;

    public QuestionRefreshListener(QuestionActivity activity) {
        this.activity = activity;
    }

    /**
     * The paging state is reset before the reload, so reloadQuestions sees the cleared id and
     * flags.
     */
    @Override
    public void onRefresh() {
        QuestionActivity.setLastQuestionId(activity, "");
        QuestionActivity.setHasMoreQuestions(activity, false);
        QuestionActivity.setLoading(activity, false);
        QuestionActivity.reloadQuestions(activity);
    }
}
