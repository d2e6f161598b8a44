/*
 * Adds no behaviour of its own: it passes the category-chooser activity to
 * ChooseCategoryAddProductListener and keeps that class's click handling unchanged.
 */
package app.shared.core.listeners;

import com.org.xperto.activities.ChooseCategorytoReviewActivity;

import app.listeners.ChooseCategoryAddProductListener;

/**
 * Opens the add-product screen from the category chooser (ChooseCategoryAddProductListener does
 * the work).
 */
public class AddProductClickListener extends ChooseCategoryAddProductListener {

    public AddProductClickListener(ChooseCategorytoReviewActivity activity) {
        super(activity);
    }
}
