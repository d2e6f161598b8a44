/*
 * Toggles a CategoryAdapter group row: it reads the holder's expanded flag, set at bind from the
 * CategoryItem, swaps the arrow icon to match the new state, then collapses or expands the group.
 */
package app.redeem;

import android.view.View;

import com.org.xperto.R;

public class CategoryToggleClickListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;

    public CategoryToggleClickListener(CategoryAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.expanded) {
            holder.dropdownIcon.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
            holder.collapse();
        }
        else {
            holder.dropdownIcon.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
            holder.expand();
        }
    }
}
