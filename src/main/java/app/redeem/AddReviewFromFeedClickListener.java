/*
 * Opens AddReviewActivity from a feed review row. Instead of sending the review, it builds a new
 * Product from four of the review's fields and launches the screen with the feed adapter's
 * context.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import app.model.Product;
import app.model.UserReview;
import com.org.xperto.activities.AddReviewActivity;

public class AddReviewFromFeedClickListener implements View.OnClickListener {
    public final FeedReviewAdapter owner;
    /**
     * The same object the row was bound with; its fields are read when the click happens, so edits
     * made to it after binding are what get copied.
     */
    public final UserReview review;

    public AddReviewFromFeedClickListener(FeedReviewAdapter owner, UserReview review) {
        this.owner = owner;
        this.review = review;
    }

    @Override
    public void onClick(View v) {
        // Only id, image URL, name and category are copied into a new Product, so other fields
        // stay at defaults when AddReviewActivity reads the "product" extra.
        Product item = new Product();
        item.setProductId(review.getProductId());
        item.setProductImageUrl(review.getProductImageUrl());
        item.setProductName(review.getProductName());
        item.setProductCategory(review.getProductCategory());
        Intent intent = new Intent(owner.context, AddReviewActivity.class);
        intent.putExtra("product", item);
        // Launched straight from the adapter's context, without ContextCompat, unlike the
        // catalogue listener.
        owner.context.startActivity(intent);
    }
}
