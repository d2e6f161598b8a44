package app.product.reviews;

import android.widget.CompoundButton;

class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final QuestionAnswerFragment owner;

    FilterToggleListener(QuestionAnswerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While the filter is on, hasMore stays true, which stops QuestionAnswerScrollListener from
        // requesting more pages.
        if (isChecked) {
            owner.adapter.getFilter().filter(owner.productId);
            owner.hasMore = true;

        } else {
            owner.adapter.getFilter().filter(null);
            // Turning the filter off clears hasMore so scrolling can page again.
            owner.hasMore = false;
        }
    }
}
