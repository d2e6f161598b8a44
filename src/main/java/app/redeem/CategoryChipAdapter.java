/*
 * Turns a list of category names into clickable cards. Each bind colours the row by comparing its
 * index with selectedPosition and installs a new CategoryClickListener that holds this adapter,
 * the holder and the index. Selection state lives in the public selectedPosition and listener
 * fields; the adapter reads them but never changes them itself, so a new highlight only appears
 * after the affected rows are rebound.
 */
package app.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.R;

import java.util.List;

/**
 * Lists category names. A click highlights the card and reports the selection through
 * CategorySelectListener.
 */
public class CategoryChipAdapter extends RecyclerView.Adapter {

    /**
     * Stored in listener; none of the adapter's own methods call it.
     */
    public interface CategorySelectListener {

        void onCategorySelected(String s, int i);
    }

    public Context context;
    public List<String> categories;
    /**
     * -1 means nothing has been selected yet. This value is passed to the listener as the previous
     * selection before it is updated.
     */
    public int selectedPosition = -1;
    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public CategorySelectListener listener;

    public CategoryChipAdapter(Context context, List<String> categories) {

        this.context = context;
        // The list is kept as passed in. getItemCount reads its size, so it must not be null.
        this.categories = categories;

    }

    @Override
    public int getItemCount() {

        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView categoryText;
        public CardView categoryCard;

        public CategoryViewHolder(View view) {
            super(view);
            // The text view carries the highlight colours while the click is set on the card
            // around it, so both ids must exist in the row layout.
            categoryText = view.findViewById(R.id.categoryName);
            categoryCard = view.findViewById(R.id.categoryCardRecent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder returns a CategoryViewHolder for every view
        // type.
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.categoryText.setText(categories.get(i));
        // A recycled card takes the colours of its own row: highlighted only when selected.
        if (i == selectedPosition) {
            categoryViewHolder.categoryText.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            categoryViewHolder.categoryText.setTextColor(context.getResources().getColor(R.color.whiteColor));
        } else {
            // The unselected branch restores the drawable background, replacing the flat colour
            // that setBackgroundColor left on a card recycled from the selected row.
            categoryViewHolder.categoryText.setBackground(context.getResources().getDrawable(R.drawable.review_body_bg));
            categoryViewHolder.categoryText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        // The listener is rebuilt on each bind with this holder and index, so a recycled card
        // reports its current category.
        categoryViewHolder.categoryCard.setOnClickListener(new CategoryClickListener(this, categoryViewHolder, i));

    }

    /**
     * viewType is not used, since every row has the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.single_recent_review_category, parent, false));
    }
}
