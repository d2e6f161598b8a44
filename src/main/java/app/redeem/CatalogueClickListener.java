/*
 * Opens CatalogueActivity for a tapped subcategory row of CategoryAdapter, naming it by the group
 * row above it plus the row's own text.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import app.network.CategoryItem;

import com.org.xperto.activities.CatalogueActivity;

import androidx.core.content.ContextCompat;

public class CatalogueClickListener implements View.OnClickListener {
    public final CategoryAdapter.SubCategoryViewHolder holder;

    public CatalogueClickListener(CategoryAdapter.SubCategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(holder.owner.context, CatalogueActivity.class);
        // The name has the form "<category>/<subcategory>", e.g. "Phones/Cases", the category being
        // the group row above this child.
        int group = holder.getAdapterPosition();
        // Walks up from the row's position until a CategoryItem is found; e.g. with items [Phones,
        // Cases, Chargers], tapping Chargers at 2 checks 2, then 1, and stops at 0. A group row
        // must sit at or above every child.
        while (!(holder.owner.items.get(group) instanceof CategoryItem)) {
            group--;
        }
        i.putExtra("categoryName",((CategoryItem) holder.owner.items.get(group)).title + "/" + holder.subCategoryText.getText().toString());
        ContextCompat.startActivity(holder.owner.context, i, null);
    }
}
