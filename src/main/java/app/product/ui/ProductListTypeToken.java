/*
 * Subclasses Gson's TypeToken so getType() yields List<Category>; the activity argument is not
 * used.
 */
package app.product.ui;

import com.org.xperto.dashboard.DashboardActivity;

import app.model.Category;

import java.util.List;

public class ProductListTypeToken extends com.google.gson.reflect.TypeToken<List<Category>> {

    public ProductListTypeToken(DashboardActivity activity) {
    }
}
