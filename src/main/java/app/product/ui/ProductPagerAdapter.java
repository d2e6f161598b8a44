/*
 * Supplies the two pages of a product screen. Position 0 is a ProductDetailFragment and every
 * other position is a QuestionAnswerFragment, each built new with the same arguments bundle, and
 * the page titles follow the same positions. As a ProductNameListener it writes each product id it
 * receives into the static QuestionAnswerFragment.currentFilter.
 */
package app.product.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.product.reviews.ProductDetailFragment;
import app.product.reviews.QuestionAnswerFragment;

public class ProductPagerAdapter extends FragmentPagerAdapter implements ProductDetailFragment.ProductNameListener {
    public Bundle bundle;

    public ProductPagerAdapter(Context context, FragmentManager fragmentManager, Bundle bundle) {
        super(fragmentManager);
        this.bundle = bundle;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void onProductIdLoaded(String productId) {
        QuestionAnswerFragment fragment = new QuestionAnswerFragment();
        fragment.setArguments(bundle);
        QuestionAnswerFragment.currentFilter = productId;
    }

    /**
     * Any position other than 0 falls through to the Q/A page, so even an out-of-range position
     * returns a fragment.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                Fragment reviewFragment = new ProductDetailFragment();
                reviewFragment.setArguments(bundle);
                return reviewFragment;
            case 1:
            default:
                Fragment qaFragment = new QuestionAnswerFragment();
                qaFragment.setArguments(bundle);
                return qaFragment;
        }
    }

    @Override
    public int getCount() {
        // Keep in step with the cases in getItem(int) and the titles below.
        return 2;
    }

    /**
     * Positions other than 0 and 1 have no title and get null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Reviews";
            case 1:
                return "Q/A";
            default:
                return null;
        }
    }
}
