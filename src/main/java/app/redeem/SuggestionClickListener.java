/*
 * Handles a tap on a product suggestion in ProductListAdapter by driving DashboardActivity. It
 * logs and hides the keyboard. When the network is up it records the pick as a recent search,
 * opens the product pager and clears the search; offline it shows the network error.
 */
package app.redeem;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;
import app.model.ListItem;
import app.product.ui.DashboardCallback;

import com.org.xperto.dashboard.DashboardActivity;

import app.common.NetworkUtils;

public class SuggestionClickListener implements View.OnClickListener {
    public final ProductListAdapter owner;
    public final RecyclerView.ViewHolder holder;

    public SuggestionClickListener(ProductListAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ProductListAdapter.ProductListListener listener = owner.listener;
        // Read at tap time, so the row's current position is used, not the one it had when bound.
        int position = holder.getAdapterPosition();
        // the listener is the dashboard's callback
        DashboardCallback callback = (DashboardCallback) listener;
        ActionLogger.track(DashboardActivity.getTag(callback.activity) + " product suggestion on dashboard");
        NetworkUtils.hideKeyboard(callback.activity);
        if (NetworkUtils.isNetworkAvailable(callback.activity)) {
            // The item comes from the dashboard's own product list at this position, not from
            // owner.products, so the two lists must line up index for index.
            RecentSearchPrefs.getInstance(callback.activity.getApplicationContext()).addRecentSearch((ListItem) DashboardActivity.getProducts(callback.activity).get(position));
            // The query is read from the search input before clearSearch runs below.
            RecentSearchPrefs.getInstance(callback.activity.getApplicationContext()).saveProductText(DashboardActivity.getSearchInput(callback.activity).getText().toString());
            DashboardActivity dashboard = callback.activity;
            // showProductPager gets the product id, parent category id, category name and product
            // name, all from the same list item.
            dashboard.showProductPager(((ListItem) DashboardActivity.getProducts(dashboard).get(position)).getProductId(), ((ListItem) DashboardActivity.getProducts(callback.activity).get(position)).getParentCategoryId(),
                    ((ListItem) DashboardActivity.getProducts(callback.activity).get(position)).getProductCategory(),
                    ((ListItem) DashboardActivity.getProducts(callback.activity).get(position)).getProductName());
            callback.activity.clearSearch();
        } else {
            callback.activity.showNetworkError();
        }
    }
}
