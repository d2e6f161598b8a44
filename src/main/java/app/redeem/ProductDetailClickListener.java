package app.redeem;

import android.content.Intent;
import android.view.View;

import com.org.xperto.dashboard.DashboardActivity;

import app.model.ListItem;
import app.model.UserReview;

/**
 * Opens DashboardActivity for the reviewed product, passing a ListItem built from its name, category
 * and id as the "product" extra.
 */
public class ProductDetailClickListener implements View.OnClickListener {
    public final ReviewAdapter owner;
    public final UserReview review;

    public ProductDetailClickListener(ReviewAdapter reviewAdapter,
            UserReview review) {
        this.owner = reviewAdapter;
        this.review = review;
    }

    public void onClick(View view) {
        ListItem listItem = new ListItem(review.getProductName(), review.getProductCategory(),
                review.getProductId(), null, 1);

        Intent intent = new Intent(owner.context,
                DashboardActivity.class);
        intent.putExtra("product", listItem);
        owner.context.startActivity(intent);
    }
}
