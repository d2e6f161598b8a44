package app.product.reviews;

import androidx.recyclerview.widget.RecyclerView;

class ReviewScrollListener2 extends RecyclerView.m {
    private final QuestionAnswerFragment owner;

    ReviewScrollListener2(QuestionAnswerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls can ask for more.
        if (dy > 0) {
            owner.visibleCount = owner.layoutManager.e();
            owner.totalCount = owner.layoutManager.j();
            owner.firstVisible = owner.layoutManager.H();

            // Request the next page once the last item comes into view
            if (!owner.hasMore && !owner.isLoading &&
                    (owner.visibleCount + owner.firstVisible) >= owner.totalCount) {

                // Set before reloading so later scroll events do not repeat the request. For
                // example, first 15 plus 5 visible reaches a total of 20 and triggers.
                owner.hasMore = true;
                owner.reloadQuestions(owner.lastQuestionId, false);
            }
        }
    }
}
