/*
 * Handles a tap on one category chip by painting its text in the primary background and white text
 * colors. It then tells the adapter's listener about the chosen category and the former selection,
 * and stores the tapped position in the adapter so the next tap can find it.
 */
package app.redeem;

import android.view.View;

import com.org.xperto.R;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryChipAdapter adapter;
    public final CategoryChipAdapter.CategoryViewHolder holder;
    public final int position;

    public CategoryClickListener(
            CategoryChipAdapter adapter,
            CategoryChipAdapter.CategoryViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.categoryText.setBackgroundColor(adapter.context.getResources().getColor(R.color.colorPrimary));
        holder.categoryText.setTextColor(adapter.context.getResources().getColor(R.color.whiteColor));
        // This is read before selectedPosition is overwritten, so the listener gets the old index;
        // the code treats -1 as no earlier selection.
        int previous = adapter.selectedPosition;
        adapter.listener.onCategorySelected(adapter.categories.get(position), previous);
        adapter.selectedPosition = position;
        // The earlier card is bound again, so it loses its highlight even when it is off screen.
        if (previous != -1 && previous != position) {
            adapter.notifyItemChanged(previous);
        }
    }

}
