package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.model.Category;

import com.org.xperto.activities.AddQuestionFromQaActivity;

import java.util.List;

public  class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final AddQuestionFromQaActivity activity;
    public final List questions;

    public SpinnerSelectionListener(AddQuestionFromQaActivity a, List q) {
        activity = a;
        questions = q;
    }

    /**
     * Position 0 clears both the passed text and the category id. Other positions read the
     * Category at the same index in questions, so the spinner items and questions must line up one
     * to one.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String text = (String) adapterView.getItemAtPosition(i);
        if (i == 0) {
            activity.categoryName = null;
            activity.categoryId = null;
        } else {
            // Surrounding spaces are trimmed before the text is passed on.
            activity.categoryName = text.trim();
            activity.categoryId = ((Category) questions
                    .get(i)).getCategoryId();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
