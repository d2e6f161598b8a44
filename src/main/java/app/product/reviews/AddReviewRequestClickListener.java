/*
 * Opens AddReviewRequestActivity for the fragment's current product when the Review Request button
 * is tapped, after logging the tap.
 */
package app.product.reviews;

import android.content.Intent;
import android.view.View;

import app.animation.ActionLogger;

import com.org.xperto.activities.AddReviewRequestActivity;

// Click handler for the Review Request button of ProductDetailFragment.
class AddReviewRequestClickListener implements View.OnClickListener {
    private final ProductDetailFragment detailFragment;

    AddReviewRequestClickListener(ProductDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onClick(View v) {
        ActionLogger.track(detailFragment.tag + " Add Review Request");
        Intent i = new Intent(detailFragment.getActivity(), AddReviewRequestActivity.class);
        i.putExtra("product", detailFragment.product);
        // Uses request code 1, the same code the Add Review button uses and the one
        // ProductDetailFragment.onActivityResult checks.
        detailFragment.getActivity().startActivityForResult(i, 1);
    }
}
