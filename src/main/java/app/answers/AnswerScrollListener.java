/*
 * Loads the next page of answers when the user scrolls down to the last row, reading and updating
 * the paging fields of AnswerListFragment.
 */
package app.answers;

import androidx.recyclerview.widget.RecyclerView;

class AnswerScrollListener extends RecyclerView.OnScrollListener {

    private final AnswerListFragment fragment;

    AnswerScrollListener(AnswerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolling can trigger a load.
        if (dy > 0) {
            fragment.visibleItemCount = fragment.layoutManager.getChildCount();
            fragment.totalItemCount = fragment.layoutManager.getItemCount();
            fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
            if (!fragment.canLoadMore && !fragment.loading) {
                // Example: 5 rows visible starting at position 15 of 20 gives 20 >= 20, so the
                // next page is requested with lastAnswerId.
                if ((fragment.visibleItemCount + fragment.firstVisibleItem) >= fragment.totalItemCount) {
                    fragment.canLoadMore = true;
                    fragment.fetchAnswers(fragment.lastAnswerId, false);
                }
            }
        }
    }
}
