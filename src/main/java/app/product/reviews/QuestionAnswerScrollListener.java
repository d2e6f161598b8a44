/*
 * Pages QuestionAnswerFragment's list from scroll events, writing the layout manager's counts into
 * the fragment's own fields and comparing them there. When neither hasMore nor isLoading is set
 * and the visible range reaches the end, it sets hasMore and calls loadQuestions with
 * lastQuestionId and false; hasMore stays set, blocking repeats, until the fragment clears it.
 */
package app.product.reviews;

import androidx.recyclerview.widget.RecyclerView;

class QuestionAnswerScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Every field this listener reads or writes belongs to this fragment; the listener keeps no
     * state of its own.
     */
    private final QuestionAnswerFragment owner;

    QuestionAnswerScrollListener(QuestionAnswerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls can ask for more.
        if (dy > 0) {
            owner.visibleCount = owner.layoutManager.getChildCount();
            owner.totalCount = owner.layoutManager.getItemCount();
            owner.firstVisible = owner.layoutManager.findFirstVisibleItemPosition();

            // Request the next page once the last item comes into view
            if (!owner.hasMore && !owner.isLoading &&
                    (owner.visibleCount + owner.firstVisible) >= owner.totalCount) {

                // Set before reloading so later scroll events do not repeat the request. For
                // example, first 15 plus 5 visible reaches a total of 20 and triggers.
                owner.hasMore = true;
                // lastQuestionId is read at the moment the threshold is crossed, so whatever value
                // the fragment holds then is what the request uses.
                owner.loadQuestions(owner.lastQuestionId, false);
            }
        }
    }
}
