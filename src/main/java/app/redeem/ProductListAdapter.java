/*
 * Adapter for a mixed search list of ListItem rows, where each item's getType picks its row: 1
 * product suggestion, 2 separator, 3 secondary header, 4 header. Only suggestion and header rows
 * are filled in on bind. Suggestion rows get a SuggestionClickListener that reaches the dashboard
 * through the listener field. setProducts swaps the whole list and redraws it.
 */
package app.redeem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ListItem;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ListItem> products;
    /**
     * The interface declares nothing; SuggestionClickListener casts this value to
     * DashboardCallback, so what is passed here must be one.
     */
    public ProductListListener listener;

    public ProductListAdapter(List<ListItem> products, ProductListListener listener){
        this.products = products;
        this.listener = listener;
    }

    public void setProducts(List<ListItem> products) {
        this.products = products;
        // notifyDataSetChanged rebinds every row, since no per-item diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type becomes the view type, so onCreateViewHolder and onBindViewHolder
        // switch on the same values.
        return products.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 3 and 4 inflate the same header layout with different holders; a type outside 1 to
        // 4 gets no holder, and null is returned.
        switch (viewType){
            case 1:
                View productView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_suggestion_item,parent,false);
                return new ProductSuggestionViewHolder(productView);
            case 2:
                View separatorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_separator_item,parent,false);
                return new SeparatorViewHolder(separatorView);
            case 3:
                View headerSecondaryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_header,parent,false);
                return new SecondaryHeaderViewHolder(headerSecondaryView);
            case 4:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_header,parent,false);
                return new HeaderViewHolder(headerView);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()){
            case 1:
                ProductSuggestionViewHolder h = (ProductSuggestionViewHolder)holder;

                ProductSuggestionViewHolder.getNameText(h).setText(products.get(position).getProductName());

                // A category of "Phones" shows as "In Phones Category", and an empty one hides the
                // line with GONE so it takes no space. Both branches set visibility because a
                // recycled holder may carry either state.
                if (products.get(position).getProductCategory().length() > 0) {
                    ProductSuggestionViewHolder.getCategoryText(h).setVisibility(View.VISIBLE);
                    ProductSuggestionViewHolder.getCategoryText(h).setText("In " + products.get(position).getProductCategory() + " Category");
                }
                else
                    ProductSuggestionViewHolder.getCategoryText(h).setVisibility(View.GONE);

                // The listener keeps the holder rather than the position and reads the adapter
                // position when tapped.
                h.itemView.setOnClickListener(new SuggestionClickListener(this, holder));
                break;
            // Only type 4 headers get text; separator and secondary header rows keep their
            // layout's content.
            case 4:
                HeaderViewHolder.getHeaderText((HeaderViewHolder)holder).setText("Suggestions");
                break;
        }
    }

    public interface ProductListListener {
    }

    static class ProductSuggestionViewHolder extends RecyclerView.ViewHolder{
        public CustomTextView nameText, categoryText;

        public static CustomTextView getNameText(ProductSuggestionViewHolder h) {
            return h.nameText;
        }

        public static CustomTextView getCategoryText(ProductSuggestionViewHolder h) {
            return h.categoryText;
        }

        public ProductSuggestionViewHolder(View v){
            super(v);
            this.nameText = v.findViewById(R.id.product_name_textView);
            this.categoryText = v.findViewById(R.id.product_category_name_textView);
        }
    }

    class SeparatorViewHolder extends RecyclerView.ViewHolder{
        public SeparatorViewHolder(View v){
            super(v);

        }
    }

    class SecondaryHeaderViewHolder extends RecyclerView.ViewHolder{

        public SecondaryHeaderViewHolder(View v){
            super(v);

        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder{
        public CustomTextView headerText;

        public static CustomTextView getHeaderText(HeaderViewHolder h) {
            return h.headerText;
        }

        public HeaderViewHolder(View v){
            super(v);
            this.headerText = v.findViewById(R.id.recyclerViewHeader);
        }
    }
}
