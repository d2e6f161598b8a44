/*
 * Sends a tapped catalogue product to DashboardActivity. It is rewrapped as a ListItem of type 1,
 * the same type ProductListAdapter uses for suggestion rows, and passed as the "product" extra.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import app.model.ListItem;
import app.model.Product;

import com.org.xperto.dashboard.DashboardActivity;

import androidx.core.content.ContextCompat;

public class ProductSuggestionClickListener implements View.OnClickListener {
    public final ProductCatalogueAdapter.ProductCatalogueViewHolder holder;
    public final Product product;

    public ProductSuggestionClickListener(ProductCatalogueAdapter.ProductCatalogueViewHolder holder, Product product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // The fourth ListItem argument is null; the name, category and id come straight from the
        // Product.
        ListItem item = new ListItem(product.getProductName(),product.getProductCategory(),product.getProductId(),null, 1);
        Intent i = new Intent(holder.owner.context, DashboardActivity.class);
        i.putExtra("product", item);
        ContextCompat.startActivity(holder.owner.context, i, null);
    }
}
