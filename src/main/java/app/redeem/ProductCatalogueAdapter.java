/*
 * Lists catalogue products with an image loaded by Glide, the product name and a review button.
 * Each bind attaches two listeners built from the holder and the product: the button gets
 * AddReviewFromCatalogueClickListener and the whole row gets ProductSuggestionClickListener. The
 * listeners reach the adapter's context through the holder's owner field.
 */
package app.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Product;

import com.org.xperto.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class ProductCatalogueAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; getItemCount and binding read it directly, so changes by the caller
     * appear only after a notify call.
     */
    public List<Product> products;
    public Context context;

    public ProductCatalogueAdapter(List<Product> products,Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductCatalogueViewHolder h = (ProductCatalogueViewHolder) holder;
        Product product = products.get(position);
        // Glide is bound to the adapter's context, so the image request follows that context's
        // lifecycle.
        Glide.with(h.owner.context).load(product.getProductImageUrl()).into(h.productImage);
        h.productName.setText(product.getProductName());
        // New listeners on every bind replace the ones a recycled holder carried, so taps act on
        // the product now shown.
        h.reviewButton.setOnClickListener(new AddReviewFromCatalogueClickListener(h,product));
        h.itemView.setOnClickListener(new ProductSuggestionClickListener(h,product));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.single_product_catalogue_data, parent, false);
        return new ProductCatalogueAdapter.ProductCatalogueViewHolder(view);
    }

    class ProductCatalogueViewHolder extends RecyclerView.ViewHolder {
        // adapter that created this holder, used by the click listeners
        final ProductCatalogueAdapter owner = ProductCatalogueAdapter.this;
        public ImageView productImage;
        public TextView productName;
        public Button reviewButton;

        public ProductCatalogueViewHolder(View v) {
            super(v);
            this.productImage = v.findViewById(R.id.ivProductImageCatalogue);
            this.productName = v.findViewById(R.id.tvProductNameCatalogue);
            this.reviewButton = v.findViewById(R.id.btnAddReviewCatalogue);
        }
    }
}
