package app.redeem;

import android.content.Intent;
import android.view.View;

import app.model.Product;
import app.model.UserReview;
import com.org.xperto.activities.AddReviewActivity;

public class AddReviewClickListener4 implements View.OnClickListener {
    public final ReviewAdapter3 holder;
    public final UserReview product;

    public AddReviewClickListener4(ReviewAdapter3 holder, UserReview product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Only id, image URL, name and category are copied into a new Product, so other fields
        // stay at defaults when AddReviewActivity reads the "product" extra.
        Product item = new Product();
        item.setProductId(product.getProductId());
        item.setProductImageUrl(product.getProductImageUrl());
        item.setProductName(product.getProductName());
        item.setProductCategory(product.getProductCategory());
        Intent intent = new Intent(holder.context, AddReviewActivity.class);
        intent.putExtra("product", item);
        holder.context.startActivity(intent);
    }
}
