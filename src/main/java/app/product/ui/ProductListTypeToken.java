package app.product.ui;

import com.org.xperto.dashboard.DashboardActivity;

import app.model.Category;

import java.util.List;

/**
 * Fixes List<Category> as the superclass type argument, which stays readable at runtime in a
 * subclass.
 */
public class ProductListTypeToken extends d.g.d.c.a_2<List<Category>> {

    public ProductListTypeToken(DashboardActivity activity) {
    }
}
