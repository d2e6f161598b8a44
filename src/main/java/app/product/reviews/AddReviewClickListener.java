package app.product.reviews;

import android.content.Intent;
import android.view.View;

import app.animation.ActionLogger;

import com.org.xperto.activities.AddReviewActivity;

// Click handler for the Add Review button of ProductDetailFragment.
class AddReviewClickListener implements View.OnClickListener {
    private final ProductDetailFragment detailFragment;

    AddReviewClickListener(ProductDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onClick(View v) {
        ActionLogger.track(detailFragment.tag + " Add Review");
        Intent i = new Intent(detailFragment.getActivity(), AddReviewActivity.class);
        // product stays null until ProductLoadTask has parsed a product.
        i.putExtra("product", detailFragment.product);
        // Request code 1 is the value ProductDetailFragment.onActivityResult checks before
        // reloading reviews.
        detailFragment.getActivity().startActivityForResult(i, 1);
    }
}
