/*
 * Tabbed view of a product's reviews: a ViewPager with five filtered review lists, each labelled
 * by a TabLayout tab. onCreate reads the "productId" argument. onViewCreated builds
 * FilterPagerAdapter on the child fragment manager, and the adapter hands that id to each page
 * fragment as its "productId" argument.
 */
package app.answers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.product.reviews.AverageReviewFragment;
import app.product.reviews.ExpertReviewsFragment;
import app.product.reviews.PopularReviewsFragment;
import app.product.reviews.PositiveReviewsFragment;
import app.product.reviews.ReviewListFragment;

import com.google.android.material.tabs.TabLayout;
import com.org.xperto.R;

public class ReviewFilterFragment extends Fragment {
	public TabLayout tabLayout;
	public ViewPager viewPager;
	public String productId;
	public FilterPagerAdapter adapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_filter_reviews, container, false);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mArgs = getArguments();
		if (mArgs != null) {

			productId = mArgs.getString("productId");
		}
	}

	@Override
	public void onViewCreated(final View v, final Bundle savedInstanceState) {
		viewPager = v.findViewById(R.id.viewpager);
		tabLayout = v.findViewById(R.id.tabs);
		// The child fragment manager ties the pages to this fragment's lifecycle rather than the
		// activity's.
		adapter = new FilterPagerAdapter(getChildFragmentManager(), productId);
		viewPager.setAdapter(adapter);
		// setupWithViewPager creates one tab per page and labels it from getPageTitle.
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setCurrentItem(0, true);
		// No page is more than four positions from another, so a limit of 4 keeps all five pages
		// created at once and retained.
		viewPager.setOffscreenPageLimit(4);
	}

	/**
	 * The page count of 5 must match the cases in getItem and in the title switch.
	 */
	public class FilterPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
		/**
		 * Copied from the fragment so getItem can pass it to every new page.
		 */
		public String productId;
		public FilterPagerAdapter(final androidx.fragment.app.FragmentManager fm, String productId) {
			super(fm);

			this.productId = productId;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// Delegates unchanged; FragmentPagerAdapter reuses a page already in the fragment
			// manager and calls getItem only when none exists.
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {

		 // Positions 0 to 3 map to the expert, popular, positive and average fragments; every
		 // other position, including 4, gets the ReviewListFragment behind the Critical tab.
		 if (position == 0) {
			return newExpert(productId);
		}else if(position == 1){
			return newPopular(productId);
		}else if(position == 2){
			return newPositive(productId);
		}else if(position == 3){
			return newAverage(productId);
		}else{
			return newCritical(productId);
		}
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return "Expert";
				case 1:
					return "Popular";
				case 2:
					return "Positvie";
				case 3:
					return "Average";
				case 4:
					return "Critical";

				// Not reached for positions 0 to 4, which getCount() limits the pager to.
				default:
					return null;
			}
		}


		/**
		 * Each factory creates its fragment and stores the product id as the "productId" argument,
		 * which the framework keeps across fragment recreation.
		 */
		private ExpertReviewsFragment newExpert(String productId){
			ExpertReviewsFragment fragment = new ExpertReviewsFragment();
			Bundle args = new Bundle();
			args.putString("productId",productId);
			fragment.setArguments(args);
			return fragment;
		}

		private PopularReviewsFragment newPopular(String productId){
			PopularReviewsFragment fragment = new PopularReviewsFragment();
			Bundle args = new Bundle();
			args.putString("productId",productId);
			fragment.setArguments(args);
			return fragment;
		}


		private PositiveReviewsFragment newPositive(String productId){
			PositiveReviewsFragment fragment = new PositiveReviewsFragment();
			Bundle args = new Bundle();
			args.putString("productId",productId);
			fragment.setArguments(args);
			return fragment;
		}

		private AverageReviewFragment newAverage(String productId){
			AverageReviewFragment fragment = new AverageReviewFragment();
			Bundle args = new Bundle();
			args.putString("productId",productId);
			fragment.setArguments(args);
			return fragment;
		}

		private ReviewListFragment newCritical(String productId){
			ReviewListFragment fragment = new ReviewListFragment();
			Bundle args = new Bundle();
			args.putString("productId",productId);
			fragment.setArguments(args);
			return fragment;
		}
	}
}
