/*
 * Shows one product's reviews in five filtered tabs and overlays a detail view for a chosen
 * review. The product id from the launching intent goes to the pager adapter, which puts it in
 * each tab fragment's arguments. Selecting a review pushes the current tab onto pageHistory and
 * adds a detail fragment to the back stack. onBackPressed pops both together, so the history depth
 * tracks the number of detail entries opened here. A like makes the activity reach into the tab
 * fragments' adapters to bump the helpful count.
 */
package com.org.xperto.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.redeem.ProductReviewAdapter;
import app.answers.ReviewDetailFragment;
import app.product.reviews.AverageReviewFragment;
import app.product.reviews.ReviewListFragment;
import app.product.reviews.ExpertReviewsFragment;
import app.product.reviews.PopularReviewsFragment;
import app.product.reviews.PositiveReviewsFragment;
import app.model.Review;

import com.google.android.material.tabs.TabLayout;
import com.org.xperto.R;

import java.util.Stack;

public class FilterActivity extends AppCompatActivity implements PopularReviewsFragment.PopularReviewListener, PositiveReviewsFragment.PositiveReviewListener, AverageReviewFragment.ReviewSelectListener, ReviewListFragment.ReviewSelectListener, ReviewDetailFragment.OnUsefulListener, ExpertReviewsFragment.ExpertReviewListener {

    public FilterPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public String productId;
    public FrameLayout detailContainer;
    /**
     * One entry per detail fragment opened, holding the tab index to return to when that detail is
     * closed.
     */
    public Stack<Integer> pageHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the "productId" extra is absent, productId stays null and is passed to every tab as
        // null.
        if(getIntent()!=null){
            productId = getIntent().getStringExtra("productId");
        }
        setContentView(com.org.xperto.R.layout.activity_filter);
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);

        viewPager = (ViewPager) findViewById(com.org.xperto.R.id.viewpagerFiter);
        tabLayout = (TabLayout) findViewById(com.org.xperto.R.id.tabsFilter);
        detailContainer = (FrameLayout) findViewById(com.org.xperto.R.id.reviewDetailFragmentContainerFilter);

        pagerAdapter = new FilterPagerAdapter(getSupportFragmentManager(), productId);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Starts on the Expert tab, index 0.
        viewPager.setCurrentItem(0, true);
        // With five pages, a limit of 4 keeps every tab alive, so onReviewLiked can reach each
        // tab's recyclerView.
        viewPager.setOffscreenPageLimit(4);
        pageHistory = new Stack<>();

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }
    @Override
    public void onReviewSelected(Review product){
        showDetailFragment(product);
    }

    public void showDetailFragment(Review product){
        // Records the current tab before the detail opens, so back can restore it.
        pageHistory.push(viewPager.getCurrentItem());
        findViewById(R.id.reviewDetailFragmentContainerFilter).setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Slide-in is the enter animation, and 0 means no exit animation.
        ft.setCustomAnimations(com.org.xperto.R.anim.slide_in_right, 0);
        Fragment childFragment = new ReviewDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        bundle.putString("key", "home");
        childFragment.setArguments(bundle);
        // add, not replace, leaves earlier fragments in place. Repeated selections stack, each
        // with its own back-stack entry and pageHistory entry.
        ft.add(R.id.reviewDetailFragmentContainerFilter, childFragment, "detail");
        ft.addToBackStack("detail");
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // An empty history means no detail is open here, so ExitHandler.exit() is called instead
        // of the default back handling.
        if(pageHistory.empty()){
            ExitHandler.exit();
        }
        else {
            // Returns to the tab that was showing when this detail was opened.
            viewPager.setCurrentItem(pageHistory.pop());
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Popping the latest "detail" entry removes the detail fragment that it added.
            fragmentManager.popBackStack();
            // Runs the pop now, before the container is hidden.
            fragmentManager.executePendingTransactions();
            // Hiding the container after the pop reveals the tabs again.
            detailContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReviewLiked(int position, String reviewId) {
        // FragmentPagerAdapter.instantiateItem returns the fragment already attached for that
        // position when one exists, rather than building a new one.
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, tabLayout.getSelectedTabPosition());
        // With the Expert tab (0) selected, only its list is updated. From any other tab, tabs 1
        // to 4 are updated and the Expert tab is not.
        if(tabLayout.getSelectedTabPosition() == 0){
            ExpertReviewsFragment fragment1 = (ExpertReviewsFragment)fragment;
            ProductReviewAdapter adapter = (ProductReviewAdapter)fragment1.recyclerView.getAdapter();
            // The row is found by reviewId inside the adapter, not by the position argument.
            adapter.incrementHelpfulCount(adapter.findReviewPosition(reviewId));
        }
        else{
            // Refresh the review in every other tab as well
            PopularReviewsFragment fragment1 = (PopularReviewsFragment)pagerAdapter.instantiateItem(viewPager, 1);
            ProductReviewAdapter adapter = (ProductReviewAdapter)fragment1.recyclerView.getAdapter();
            adapter.incrementHelpfulCount(adapter.findReviewPosition(reviewId));
            PositiveReviewsFragment fragment2 = (PositiveReviewsFragment)pagerAdapter.instantiateItem(viewPager, 2);
            ProductReviewAdapter adapter2 = (ProductReviewAdapter)fragment2.recyclerView.getAdapter();
            adapter2.incrementHelpfulCount(adapter2.findReviewPosition(reviewId));
            AverageReviewFragment fragment3 = (AverageReviewFragment)pagerAdapter.instantiateItem(viewPager, 3);
            ProductReviewAdapter adapter3 = (ProductReviewAdapter)fragment3.recyclerView.getAdapter();
            adapter3.incrementHelpfulCount(adapter3.findReviewPosition(reviewId));
            ReviewListFragment fragment4 = (ReviewListFragment)pagerAdapter.instantiateItem(viewPager, 4);
            // This tab's list is reached through the static ReviewListFragment.getRecyclerView
            // rather than a field.
            ProductReviewAdapter adapter4 = (ProductReviewAdapter)ReviewListFragment.getRecyclerView(fragment4).getAdapter();
            adapter4.incrementHelpfulCount(adapter4.findReviewPosition(reviewId));
        }
        // The toast appears after either branch.
        Toast.makeText(FilterActivity.this, com.org.xperto.R.string.hits_submitted, Toast.LENGTH_LONG).show();
    }

    /**
     * Maps each of the five tab indexes to a fresh fragment and its title, giving every fragment
     * the same product id.
     */
    public class FilterPagerAdapter extends FragmentPagerAdapter {

        public String productId;

        public FilterPagerAdapter(FragmentManager fm, String productId){
            super(fm);
            this.productId = productId;
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0){
                ExpertReviewsFragment fragment = new ExpertReviewsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                fragment.setArguments(bundle);
                return fragment;
            }
            else if(position == 1){
                PopularReviewsFragment fragment = new PopularReviewsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                fragment.setArguments(bundle);
                return fragment;
            }
            else if(position == 2){
                PositiveReviewsFragment fragment = new PositiveReviewsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                fragment.setArguments(bundle);
                return fragment;
            }
            else if(position == 3){
                AverageReviewFragment fragment = new AverageReviewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                fragment.setArguments(bundle);
                return fragment;
            }
            else{
                ReviewListFragment fragment = new ReviewListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            // Must match the branches in getItem and getPageTitle, and the offscreen limit of 4 in
            // onCreate.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "Expert";
                case 1:
                    return "Popular";
                case 2:
                    return "Positive";
                case 3:
                    return "Average";
                case 4:
                    return "Critical";
            }
            // Reached only for positions outside 0 to 4.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
