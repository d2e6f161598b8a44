package app.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.expandable.ExpandableAdapter;
import app.expandable.ExpandableViewHolder;
import app.expandable.PlainViewHolder;
import app.network.CategoryItem;

import com.org.xperto.R;

import java.util.List;

/**
 * Top categories are the groups and subcategory names are the children. CatalogueClickListener
 * finds a child's group by walking items back to the group row above it.
 */
public class CategoryAdapter extends ExpandableAdapter<CategoryItem, String, CategoryAdapter.CategoryViewHolder, CategoryAdapter.SubCategoryViewHolder> {

    public LayoutInflater inflater;
    public Context context;

    public CategoryAdapter(List<CategoryItem> categories, Context context) {
        super(categories);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public CategoryViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(inflater.inflate(R.layout.item_category_group, parent, false));
    }

    @Override
    public SubCategoryViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new SubCategoryViewHolder(inflater.inflate(R.layout.item_category_child, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(CategoryViewHolder holder, int position, CategoryItem group) {
        holder.titleText.setText(group.title);
        holder.expanded = group.expanded;
        holder.itemView.setOnClickListener(new CategoryToggleClickListener(holder));
    }

    @Override
    public void onBindChildViewHolder(SubCategoryViewHolder holder, int position, String child) {
        holder.subCategoryText.setText(child);
        holder.itemView.setOnClickListener(new CatalogueClickListener(holder));
    }

    /**
     * A group row with a title and an arrow icon. CategoryToggleClickListener opens and closes it.
     */
    public class CategoryViewHolder extends ExpandableViewHolder {
        // adapter that created this holder, used by the click listeners
        final CategoryAdapter owner = CategoryAdapter.this;
        public ImageView dropdownIcon;
        public TextView titleText;

        @Override
        public boolean isExpandable() {
            return false;
        }

        public CategoryViewHolder(View v) {
            super(v);
            this.titleText = v.findViewById(R.id.tvtopCategoriesText);
            this.dropdownIcon = v.findViewById(R.id.ivtopCategoriesdropDownButton);
        }
    }

    /**
     * A child row showing one subcategory name. owner gives listeners the adapter's context and
     * items.
     */
    public class SubCategoryViewHolder extends PlainViewHolder {
        // adapter that created this holder, used by the click listeners
        final CategoryAdapter owner = CategoryAdapter.this;

        public TextView subCategoryText;

        public SubCategoryViewHolder(View v) {
            super(v);
            this.subCategoryText =  v.findViewById(R.id.tvsecondCategory);
        }
    }
}
