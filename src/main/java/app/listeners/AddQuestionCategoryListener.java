/*
 * Spinner selection listener that copies the chosen category's name and id into fields of
 * AddQuestionFromQaActivity. Position 0 stands for "no category".
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.model.Category;

import com.org.xperto.activities.AddQuestionFromQaActivity;

import java.util.List;

public  class AddQuestionCategoryListener implements AdapterView.OnItemSelectedListener {
    public final AddQuestionFromQaActivity activity;
    /**
     * A raw list read by position. Every entry picked at a position other than 0 is cast to
     * Category, so any other element type fails with a ClassCastException on selection.
     */
    public final List categories;

    public AddQuestionCategoryListener(AddQuestionFromQaActivity a, List c) {
        activity = a;
        categories = c;
    }

    /**
     * Position 0 clears both the passed text and the category id. Other positions read the
     * Category at the same index in categories, so the spinner items and categories must line up one
     * to one.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The spinner's items must be Strings, because this cast runs before the position check,
        // including for position 0.
        String text = (String) adapterView.getItemAtPosition(position);
        if (position == 0) {
            activity.categoryName = null;
            activity.categoryId = null;
        } else {
            // Surrounding spaces are trimmed before the text is passed on.
            activity.categoryName = text.trim();
            activity.categoryId = ((Category) categories
                    .get(position)).getCategoryId();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
