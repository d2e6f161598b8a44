/*
 * Connects a catalogue row's click to the add-review screen. The Product captured when the
 * listener was built is sent unchanged, and the context comes from the view holder's adapter
 * through the owner.owner chain.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.org.xperto.activities.AddReviewActivity;

import app.model.Product;

/**
 * Opens AddReviewActivity for the product in the clicked row, passing the whole Product under the
 * "product" extra and starting it from the owning adapter's context.
 */
public class AddReviewFromCatalogueClickListener implements View.OnClickListener {
    /**
     * Used only to reach owner.context at click time, so the adapter's context must be set by
     * then.
     */
    public final ProductCatalogueAdapter.ProductCatalogueViewHolder owner;
    public final Product product;

    public AddReviewFromCatalogueClickListener(ProductCatalogueAdapter.ProductCatalogueViewHolder owner, Product product) {
        this.owner = owner;
        this.product = product;
    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        Intent addReviewIntent = new Intent(owner.owner.context, AddReviewActivity.class);
        // putExtra accepts the Product only because it is Parcelable or Serializable; the same
        // "product" key is used by the other add-review listeners.
        addReviewIntent.putExtra("product", product);
        // The options Bundle is null, so no launch animation options are passed.
        ContextCompat.startActivity(owner.owner.context, addReviewIntent, null);
    }
}
