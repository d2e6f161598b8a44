/*
 * Pull-to-refresh handler that resets the cursor and paging flags, then fetches. The empty cursor
 * makes the response replace the list.
 */
package app.answers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class AnswerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final AnswerListFragment fragment;

    AnswerRefreshListener(AnswerListFragment answerListFragment) {
        this.fragment = answerListFragment;
    }

    @Override
    public void onRefresh() {
        fragment.lastAnswerId = "";
        fragment.canLoadMore = false;
        fragment.loading = false;
        fragment.fetchAnswers(fragment.lastAnswerId, false);
    }
}
