/*
 * Lets a row of ReviewAdapter open AddReviewActivity for the product a review is about. The
 * hand-off matches the feed listener's: a fresh Product per click, launched from the adapter's
 * context.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.AddReviewActivity;

import app.model.Product;
import app.model.UserReview;

/**
 * Opens AddReviewActivity for the reviewed product. Only name, image, category and id are copied
 * into a new Product, which is passed as the "product" extra.
 */
public class AddReviewFromReviewClickListener implements View.OnClickListener {
    /**
     * Only its context is read, and only when a click happens.
     */
    public final ReviewAdapter owner;
    public final UserReview review;

    public AddReviewFromReviewClickListener(ReviewAdapter reviewAdapter,
            UserReview review) {
        this.owner = reviewAdapter;
        this.review = review;
    }

    public void onClick(View view) {
        // A new Product on each click, so two launches never share an instance.
        Product product = new Product();
        product.setProductName(review.getProductName());
        product.setProductImageUrl(review.getProductImageUrl());
        product.setProductCategory(review.getProductCategory());
        product.setProductId(review.getProductId());

        Intent intent = new Intent(owner.context,
                AddReviewActivity.class);
        // Same "product" key that the catalogue and feed listeners use.
        intent.putExtra("product", product);
        owner.context.startActivity(intent);
    }
}
