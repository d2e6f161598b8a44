/*
 * Sends a tap on the fragment's filter button to the host's ProductDetailListener, with the
 * product id and the button's position.
 */
package app.product.reviews;

import android.view.View;

import app.animation.ActionLogger;

// Click handler for the filter button of ProductDetailFragment.
class FilterClickListener implements View.OnClickListener {
    private final ProductDetailFragment detailFragment;

    FilterClickListener(ProductDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onClick(View v) {
        // With no host listener the tap is neither logged nor passed on.
        if (detailFragment.detailListener != null) {
            ActionLogger.track(detailFragment.tag + " Goto filtered review screen");
            // getX and getY give the button's position in pixels inside its parent, cut to whole
            // numbers here; 312.7 becomes 312.
            int x = (int)detailFragment.filterButton.getX();
            int y = (int)detailFragment.filterButton.getY();
            detailFragment.detailListener.onFilter(detailFragment.productId, x, y);
        }
    }
}
