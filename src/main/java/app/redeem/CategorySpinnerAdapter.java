/*
 * Spinner adapter over Category objects: the closed spinner and its dropdown both render through
 * buildView, which shows each category's trimmed name in a CustomTextView.
 */
package app.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.model.Category;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import java.util.List;

public class CategorySpinnerAdapter extends ArrayAdapter<Category> {




    public Context context;
public LayoutInflater inflater;
public List<Category> categories;

public CategorySpinnerAdapter(Context context, List<Category> categories) {

        // The same list goes to ArrayAdapter, so its count and the positions buildView reads from
        // categories agree.
        super(context, R.layout.spinner_dropdown_item, categories);
        this.context = context;
        this.categories = categories;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

public View getDropDownView(
        int position,
        View convertedView,
        ViewGroup parent) {
        return buildView(position, convertedView, parent);
        }

public View getView(
        int position,
        View convertedView,
        ViewGroup parent) {
        return buildView(position, convertedView, parent);
        }

/**
 * Inflates a new row on every call rather than reusing convertedView, and trims the name, so "
 * Books " shows as "Books".
 */
public View buildView(int position, View convertedView, ViewGroup parent) {
    View view = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
    CustomTextView nameText = view.findViewById(R.id.spinnerTitleText);
    String name = categories.get(position).getCategoryName().trim();

    nameText.setText(name);

    return view;
}


}
