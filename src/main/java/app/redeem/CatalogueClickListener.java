package app.redeem;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.CatalogueActivity;

import androidx.core.content.ContextCompat;

/**
 * Opens the catalogue for one subcategory.
 */
public class CatalogueClickListener implements View.OnClickListener {
    public final CategoryAdapter.SubCategoryViewHolder holder;

    public CatalogueClickListener(CategoryAdapter.SubCategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(holder.owner.context, CatalogueActivity.class);
        // The name has the form "<selectedCategory>/<subcategory>", e.g. "Phones/Cases". If no
        // category was ever expanded, selectedCategory is null and the name starts with "null/".
        i.putExtra("categoryName",holder.owner.selectedCategory + "/" + holder.subCategoryText.getText().toString());
        ContextCompat.startActivity(holder.owner.context, i, null);
    }
}
