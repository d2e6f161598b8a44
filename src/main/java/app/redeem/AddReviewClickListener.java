/*
 * Opens AddReviewActivity for the review request at a fixed adapter position. It copies that
 * request's product id, image URL, name and category into a new Product, which it passes as the
 * "product" extra.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import app.model.Product;

import com.org.xperto.activities.AddReviewActivity;

/**
 * listener for clicking on
 * "Reply" button
 */
public class AddReviewClickListener implements View.OnClickListener {
    public final ReviewRequestAdapter owner;
    public final int position;

    public AddReviewClickListener(ReviewRequestAdapter o, int p) {
        owner = o;
        position = p;
    }

    @Override
    public void onClick(View view) {
        // position is the value bound by the adapter, so requests must still hold an entry at that
        // index when the click arrives.
        Product product = new Product();
        product.setProductId(owner.requests.get(position).getProductId());
        product.setProductImageUrl(owner.requests.get(position).getProductImageUrl());
        product.setProductName(owner.requests.get(position).getProductName());
        product.setProductCategory(owner.requests.get(position).getProductCategory());

        Intent i = new Intent(owner.context, AddReviewActivity.class);
        i.putExtra("product", product);
        owner.context.startActivity(i);
    }
}
