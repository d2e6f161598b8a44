package app.product.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import b.m.a.m;
import b.m.a.z;

import app.product.reviews.ProductDetailFragment;
import app.product.reviews.QuestionAnswerFragment;

/**
 * Two pages: the product detail page at 0 and the questions page at 1, each given the same bundle.
 */
public class ProductPagerAdapter extends z implements ProductDetailFragment.ProductNameListener {
    public Bundle bundle;

    public ProductPagerAdapter(Context context, m fragmentManager, Bundle bundle) {
        super(fragmentManager);
        this.bundle = bundle;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return super.a(container, position);
    }

    @Override
    public void onProductIdLoaded(String productId) {
        QuestionAnswerFragment fragment = new QuestionAnswerFragment();
        fragment.f(bundle);
        // currentFilter is static, so this product id is seen by every QuestionAnswerFragment.
        QuestionAnswerFragment.currentFilter = productId;
    }

    @Override
    public Fragment c(int position) {
        switch (position) {
            case 0:
                Fragment reviewFragment = new ProductDetailFragment();
                reviewFragment.f(bundle);
                return reviewFragment;
            case 1:
            // Any position other than 0 falls through to the questions page.
            default:
                Fragment qaFragment = new QuestionAnswerFragment();
                qaFragment.f(bundle);
                return qaFragment;
        }
    }

    @Override
    public int a() {
        // Keep in step with the cases in c(int) and the titles below.
        return 2;
    }

    @Override
    public CharSequence a(int position) {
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
