/*
 * Opens the add-question screen when a view is clicked, copying product id, product name, category
 * id and category name from the owning fragment into the intent. The category id falls back to the
 * fragment's static current filter when the owner has none.
 */
package app.product.reviews;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.AddQuestionActivity;

class AddQuestionClickListener implements View.OnClickListener {
    private final QuestionAnswerFragment owner;

    AddQuestionClickListener(QuestionAnswerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), AddQuestionActivity.class);
        intent.putExtra("productId", owner.productId);
        intent.putExtra("productName", owner.productName);
        if (owner.categoryId != null)
            intent.putExtra("categoryId", owner.categoryId);
        else
            intent.putExtra("categoryId", QuestionAnswerFragment.currentFilter);

        intent.putExtra("categoryName", owner.categoryName);
        // The screen is started from the host activity, so its result goes to that activity under
        // request code 2.
        owner.getActivity().startActivityForResult(intent, 2);
    }
}
