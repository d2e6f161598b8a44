/*
 * Click handler for the product details screen that starts FilterActivity and forwards the
 * "productId" string extra it finds on the details screen's own intent.
 */
package app.shared.core.listeners;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.FilterActivity;
import com.org.xperto.activities.ProductDetailsActivity;

public class ProductDetailsFabClickListener implements View.OnClickListener {

    public final ProductDetailsActivity activity;

    public ProductDetailsFabClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the review tabs of the product whose id came with the details screen's intent.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FilterActivity.class);
        // If the details intent carries no productId, getStringExtra gives null, and null is what
        // FilterActivity receives.
        intent.putExtra("productId", activity.getIntent().getStringExtra("productId"));
        activity.startActivity(intent);
    }
}
