/*
 * Runs a product dashboard that switches between a search screen and a per-product review pager in
 * one activity. onCreate either opens the pager for a ListItem passed as the "product" intent
 * extra or builds the search screen: a RecyclerView of recent searches and a category spinner
 * filled from stored JSON. ProductSearchTask queries the product API off the main thread and
 * refills the shared products list that the adapter shows. Fragment callbacks stack review
 * details, answer lists or a filter screen over the pager. popFragment and the back-stack count
 * decide which views come back, and reviewAdded goes back to the caller when the activity
 * finishes.
 */
package com.org.xperto.dashboard;

import android.animation.Animator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.activities.FilterActivity;
import com.org.xperto.customViews.CustomTextView;

import app.redeem.ProductReviewAdapter;
import app.redeem.ProductListAdapter;
import app.redeem.CategorySpinnerAdapter;
import app.product.reviews.QuestionAnswerFragment;
import app.product.reviews.AverageReviewFragment;
import app.product.reviews.ReviewListFragment;
import app.product.reviews.ProductDetailFragment;
import app.product.reviews.ExpertReviewsFragment;
import app.product.reviews.PopularReviewsFragment;
import app.product.reviews.PositiveReviewsFragment;
import app.product.ui.AddProductClickListener;
import app.product.ui.ProductPagerAdapter;
import app.product.ui.SearchTextWatcher;
import app.product.ui.ProductListTypeToken;
import app.product.ui.CategorySpinnerListener;
import app.product.ui.DashboardCallback;
import app.answers.ReviewDetailFragment;
import app.answers.AnswerListFragment;
import app.answers.ReviewFilterFragment;
import app.model.Review;
import app.model.ListItem;
import app.model.Question;
import app.model.Category;
import app.model.ApiResponse;
import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;
import app.network.ApiClient;
import app.common.NetworkUtils;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for its own views and implements the listener interfaces of
 * the review, question and product-detail fragments, so those callbacks land in the methods below.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, ProductDetailFragment.ProductDetailListener,
        ReviewListFragment.ReviewSelectListener, PopularReviewsFragment.PopularReviewListener, PositiveReviewsFragment.PositiveReviewListener,
        AverageReviewFragment.ReviewSelectListener, ReviewDetailFragment.OnUsefulListener,
        QuestionAnswerFragment.QuestionSelectListener, ExpertReviewsFragment.ExpertReviewListener,
        ProductDetailFragment.ProductNameListener {
    /**
     * Used as a prefix for ActionLogger events and exposed to helper classes through getTag.
     */
    public final String TAG = DashboardActivity.class.getSimpleName();
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FrameLayout detailContainer;
    public TextView categoryLabel;
    public RecyclerView suggestionsList;
    public CustomTextView dashboardLabel;
    public RelativeLayout networkErrorView;
    public Button tryAgainButton;
    public ProductListAdapter adapter;
    public ProductPagerAdapter pagerAdapter;
    public FrameLayout filterContainer;
    /**
     * Returned to the caller as the isNewReviewAdded extra on every finishing path of
     * onBackPressed. It changes only through setReviewAdded.
     */
    public boolean reviewAdded = false;
    /**
     * The list backing the suggestions adapter. loadProducts and ProductSearchTask clear and
     * refill this same object, so the adapter must be told about each change. Rows built as
     * ListItem(null, n) carry no text and differ only by that integer.
     */
    public List<ListItem> products = new ArrayList<>();
    public LinearLayout searchToolbar;
    public AppCompatEditText suggestionEditText;
    public ImageView clearButton;
    public ImageView searchButton;
    public AppCompatSpinner categorySpinner;
    public CharSequence searchText;
    /**
     * Built with this activity at field initialisation, before onCreate runs. It is attached to
     * the search field in onCreate.
     */
    public TextWatcher textWatcher = new SearchTextWatcher(this);
    /**
     * Null until setCategoryName stores a value. While it is null, ProductSearchTask uses the
     * query that has no category.
     */
    public String categoryName;
    public LinearLayout rootLayout;
    public Button suggestProductButton;


    /**
     * Must run after setContentView because it looks up toolbarNew. The built-in title is hidden,
     * so the toolbar shows only its own child views.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbarNew);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Hides all content and shows the error panel. The tryAgainBtn case in onClick reverses this
     * once a network is available.
     */
    public void showNetworkError()
    {
        NetworkUtils.showNoNetworkMessage(rootLayout, this);
        rootLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in getFragments() receives the result, including fragments that did not
        // start the request.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment fragment : fragments){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
            // Launched for one product with only one back-stack entry, so Back finishes with the
            // result instead of popping. Both finishing branches return RESULT_OK with
            // isNewReviewAdded set to reviewAdded.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1 && getIntent().getSerializableExtra("product") != null) {
                Intent intent = new Intent();
                intent.putExtra("isNewReviewAdded", reviewAdded);
                setResult(RESULT_OK, intent);
                finish();
            }else if(getSupportFragmentManager().getBackStackEntryCount() > 0){
              popFragment();
            }else if(getSupportFragmentManager().getBackStackEntryCount() == 0){
                Intent intent = new Intent();
                intent.putExtra("isNewReviewAdded", reviewAdded);
                setResult(RESULT_OK, intent);
                finish();
            }
    }

    @Override
    public void onClick(View view) {
        // The search icon is shown only in pager mode. Tapping it leaves the pager through
        // popFragment's last branch and rebuilds the search screen.
        switch (view.getId()) {
            case R.id.toolbar_action_search:
                searchButton.setVisibility(View.GONE);
                popFragment();
                setupCategories();
                break;
            case R.id.search_bar_action_clear:
                clearSearch();
                break;

            case R.id.tryAgainBtn:
                // Retry only re-checks connectivity and swaps the panels back. It reloads no data.
                ActionLogger.track(TAG + " Network retry");
                if (NetworkUtils.isNetworkAvailable(this)) {
                    networkErrorView.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);
                } else {
                    showNetworkError();
                }
                break;
        }
    }

    /**
     * Views are looked up before listeners are set and before showProductPager runs, because that
     * method changes their visibility.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dashboard);
        Fabric.with(this, new Crashlytics());
        setupToolbar();
        networkErrorView = (RelativeLayout) findViewById(R.id.rlNetworkErrorView);
        networkErrorView.setVisibility(View.GONE) ;
        tryAgainButton = (Button) findViewById(R.id.tryAgainBtn);
        searchToolbar = (LinearLayout) findViewById(R.id.search_toolbar);
        dashboardLabel = (CustomTextView) findViewById(R.id.tvDashboardLabelText1);
        suggestionEditText = (AppCompatEditText) findViewById(R.id.toolbar_suggestion_editText);
        clearButton = (ImageView) findViewById(R.id.search_bar_action_clear);
        searchButton = (ImageView) findViewById(R.id.toolbar_action_search);
        suggestionsList = (RecyclerView) findViewById(R.id.product_suggestions_list1);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        suggestionEditText.addTextChangedListener(textWatcher);
        suggestionEditText.requestFocus();
        detailContainer = (FrameLayout) findViewById(R.id.reviewDetailFragmentContainer);
        filterContainer = (FrameLayout) findViewById(R.id.reviewFilterFragmentContainer);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        categoryLabel = (TextView) findViewById(R.id.category_label);
        categorySpinner = (AppCompatSpinner) findViewById(R.id.spinnerToolBar);
        suggestProductButton = (Button) findViewById(R.id.btnSuggestProduct);
        suggestProductButton.setOnClickListener(new AddProductClickListener(this));
        rootLayout.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // The pager stays hidden until showProductPager makes it visible.
        viewPager.setVisibility(View.GONE);
        if (getIntent().getSerializableExtra("product") != null) {
            // The extra must be a ListItem whose category string contains a "/", because
            // showProductPager splits it.
            ListItem product = (ListItem) getIntent().getSerializableExtra("product");
            showProductPager(product.getProductId(), product.getParentCategoryId(), product.getProductCategory(), product.getProductName());
        } else {
            setupCategories();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The Up arrow follows the same result-and-finish logic as the Back key.
            case android.R.id.home:
            onBackPressed();
            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Empties the search field and hides the clear icon. setText also fires the attached
     * TextWatcher.
     */
    public void clearSearch() {
        if (suggestionEditText.getText().toString().equals("")) {
            suggestionEditText.setText("");
            clearButton.setVisibility(View.GONE);
        } else {
            suggestionEditText.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Picks which containers to hide from the fragment tags present. Worked case with back stack
     * first, reviews, detail: the first call pops the detail and hides detailContainer. The next
     * call pops the answer list and hides filterContainer. The call after that finds neither tag
     * and returns to the search screen. popBackStack is asynchronous, so each pop completes after
     * this method returns.
     */
    public final void popFragment() {
        if(getSupportFragmentManager().findFragmentByTag("reviews") != null) {
            if(getSupportFragmentManager().findFragmentByTag("detail") != null){
                ReviewDetailFragment reviewDetailFragment = new ReviewDetailFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(reviewDetailFragment);
                transaction.commit();
                getSupportFragmentManager().popBackStack();
                detailContainer.setVisibility(View.GONE);
            }else {
                ReviewFilterFragment rListFragment = new ReviewFilterFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(rListFragment);
                transaction.commit();
                getSupportFragmentManager().popBackStack();
                filterContainer.setVisibility(View.GONE);
            }
        }else if(getSupportFragmentManager().findFragmentByTag("detail") != null) {
            ReviewDetailFragment reviewDetailFragment = new ReviewDetailFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(reviewDetailFragment);
            transaction.commit();
            getSupportFragmentManager().popBackStack();
            detailContainer.setVisibility(View.GONE);
        }else {
            ReviewDetailFragment reviewDetailFragment = new ReviewDetailFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(reviewDetailFragment);
            transaction.commit();
            getSupportFragmentManager().popBackStack();
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            detailContainer.setVisibility(View.GONE);
            categorySpinner.setVisibility(View.VISIBLE);
            categoryLabel.setVisibility(View.VISIBLE);
            searchToolbar.setVisibility(View.VISIBLE);
            suggestionsList.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from onCreate and from the toolbar search icon. Each call makes a new adapter over the
     * same products list and fills it before the spinner is set up.
     */
    public void setupCategories() {
        adapter = new ProductListAdapter(products, new DashboardCallback(this));
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        suggestionsList.setLayoutManager(manager);
        suggestionsList.setItemAnimator(new DefaultItemAnimator());
        suggestionsList.setAdapter(adapter);
        loadProducts();
        categorySpinner.setPrompt(getResources().getString(R.string.category_spinner_title));

        // "All" is always at index 0. Stored categories are appended after it, so with nothing
        // stored the spinner holds only "All".
        List<Category> list = new ArrayList<>();
        Category s = new Category();
        s.setCategoryName("All");
        list.add(0, s);
        if (RecentSearchPrefs.getInstance(this).getString("categoryList") != null) {
            String products = RecentSearchPrefs.getInstance(this).getString("categoryList");
            Type listType = new ProductListTypeToken(this).getType();
            // Parses the JSON saved under "categoryList" with Gson into Category objects, using
            // the type from ProductListTypeToken.
            list.addAll((List<Category>) new Gson().fromJson(products, listType));
        }
        CategorySpinnerAdapter dataAdapter = new CategorySpinnerAdapter(getApplicationContext(), list);
        categorySpinner.setAdapter(dataAdapter);
        // Category choices go to CategorySpinnerListener, which receives this activity.
        categorySpinner.setOnItemSelectedListener(new CategorySpinnerListener(this));
         searchButton.setVisibility(View.GONE);
    }

    /**
     * Requires adapter to be non-null, so setupCategories creates it first. Worked case: with 2
     * recent searches the list holds 5 rows (marker 2, marker 3, the two searches, marker 2). With
     * none it holds a single marker row.
     */
    public final void loadProducts() {
        products.clear();
        products.add(new ListItem(null, 2));
        ArrayList<ListItem> ls = RecentSearchPrefs.getInstance(this).getRecentSearches();
        String.valueOf(ls.size());
        if (ls.size() > 0) {
            products.add(new ListItem(null, 3));
            products.addAll(ls);
            products.add(new ListItem(null, 2));
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onProductIdLoaded(String productId) {
        // Requires pagerAdapter, which exists only after showProductPager has run.
        Bundle args = pagerAdapter.bundle;
        QuestionAnswerFragment questionAnswerFragment = new QuestionAnswerFragment();
        questionAnswerFragment.setArguments(args);
        // currentFilter is a static field, so the product id is shared by every
        // QuestionAnswerFragment instance.
        QuestionAnswerFragment.currentFilter = productId;
    }

    @Override
    public void onReviewSelected(Review review) {

    }

    @Override
    public void onReviewAction(Review review, int position) {
        showProductDetail(review, position);
    }

    /**
     * The review detail is added on top of the pager rather than replacing it. The tag and
     * back-stack name "detail" are what popFragment looks for.
     */
    public void showProductDetail(Review review, int position) {
        findViewById(R.id.reviewDetailFragmentContainer).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        Fragment fragment = new ReviewDetailFragment();
        Bundle bundle = new Bundle();
        // The fragment reads the review under "product", "key" set to "home", and its list
        // position.
        bundle.putSerializable("product", review);
        bundle.putString("key", "home");
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        transaction.add(R.id.reviewDetailFragmentContainer, fragment, "detail");
        transaction.addToBackStack("detail");
        transaction.commit();
    }

    /**
     * Switches to product mode: search widgets are hidden, and the tabs, pager and search icon are
     * shown.
     */
    public void showProductPager(String productId, String categoryId, String categoryName, String productName) {
        searchButton.setVisibility(View.VISIBLE);
        suggestProductButton.setVisibility(View.GONE);
        dashboardLabel.setVisibility(View.GONE);
        searchToolbar.setVisibility(View.GONE);
        suggestionsList.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        categoryLabel.setVisibility(View.GONE);
        categorySpinner.setVisibility(View.GONE);
        // categoryName is split on "/" and element 1 is used. For example, "/Electronics/Phones"
        // yields "Electronics". A value with no "/" throws ArrayIndexOutOfBoundsException.
        String[] categories = categoryName.split("/");
        String rootCategoryName = categories[1];
        Bundle arguments = new Bundle();
        arguments.putString("productId", productId);
        arguments.putString("categoryId", categoryId);
        arguments.putString("categoryName", rootCategoryName);
        arguments.putString("productName", productName);
        pagerAdapter = new ProductPagerAdapter(this, getSupportFragmentManager(), arguments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0, true);
        // This empty transaction only adds a "first" back-stack entry. onBackPressed counts that
        // entry, and popping it takes popFragment's return-to-search branch.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("first");
        transaction.commit();
    }

    /**
     * Lets other code mark that a review was added, so the caller gets true when the activity
     * finishes.
     */
    public void setReviewAdded(boolean set) {
        reviewAdded = set;
    }

    @Override
    public void onQuestionSelected(Question question) {
        // The answer list sits in the filter container under tag "reviews", which popFragment
        // checks before "detail".
        filterContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        transaction.add(R.id.reviewFilterFragmentContainer, AnswerListFragment.newInstance(args), "reviews");
        transaction.addToBackStack("reviews");
        transaction.commit();
    }
    /**
     * Raw AsyncTask. doInBackground casts its parameters to String[], so execute must be given a
     * String[] whose first element is the query.
     */
    public class ProductSearchTask extends AsyncTask {

        public ProductSearchTask(SearchTextWatcher searchTextWatcher) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String searchedString = ((String[]) objects)[0];
            // The typed text is percent-encoded, so spaces and reserved characters stay in the value.
            try {
                // URLEncoder uses form encoding, where a space becomes "+". Replacing "+" gives
                // path-style encoding, so "red shoes" becomes "red%20shoes". A literal "+" is
                // already "%2B" and is left alone.
                searchedString = URLEncoder.encode(searchedString, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // When a category is set, the search sends both productNamelike and categoryName.
            // Otherwise it sends only namelike.
            String url = getCategoryName(DashboardActivity.this) != null ? String.format("https://api.productcatalog.example/products/search?productNamelike=%s&categoryName=%s", searchedString, getCategoryName(DashboardActivity.this)) :
                    String.format("https://api.productcatalog.example/products?namelike=%s", searchedString);
            // Runs on the background thread. The response goes to onPostExecute on the UI thread.
            ApiResponse response = ApiClient.get(url , DashboardActivity.this);
            return response;
        }

        @Override
        public void onPostExecute(Object o) {
            JSONArray jsonArray;
            ApiResponse response = (ApiResponse) o;
            try {
                // Only an HTTP 200 changes the list. Any other code leaves the products and
                // buttons as they were.
                if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    jsonArray = new JSONArray(response.getResponseBody());
                    if (jsonArray.length() > 0) {
                        getProducts(DashboardActivity.this).clear();
                        // The marker row comes first, followed by one type-1 row per result. For
                        // example, 3 results give 4 rows.
                        getProducts(DashboardActivity.this).add(new ListItem(null, 4));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject JB = jsonArray.getJSONObject(i);
                            // If any result lacks one of these four fields, getString throws. The
                            // JSONException is printed and setProducts is not reached.
                            ListItem listItem = new ListItem(JB.getString("productName"), JB.getString("productCategory"), JB.getString("productId"),
                                    JB.getString("parentCategoryId"), 1);
                            getProducts(DashboardActivity.this).add(listItem);
                        }
                        getAdapter(DashboardActivity.this).setProducts(getProducts(DashboardActivity.this));
                        getSuggestProductButton(DashboardActivity.this).setVisibility(View.GONE);
                        getDashboardLabel(DashboardActivity.this).setVisibility(View.GONE);
                    } else {
                        // An empty result array empties the list and shows the suggest-product
                        // button and label, so the user can propose the product.
                        getProducts(DashboardActivity.this).clear();
                        getAdapter(DashboardActivity.this).setProducts(getProducts(DashboardActivity.this));
                        getSuggestProductButton(DashboardActivity.this).setVisibility(View.VISIBLE);
                        getDashboardLabel(DashboardActivity.this).setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * These static helpers let the watcher, listener and callback classes read and write the
     * activity's fields. Each setter returns the value it stored.
     */
    public static CharSequence setSearchText(DashboardActivity activity, CharSequence text) {
        activity.searchText = text;
        return text;
    }

    public static String setCategoryName(DashboardActivity activity, String name) {
        activity.categoryName = name;
        return name;
    }

    public static String getTag(DashboardActivity activity) {
        return activity.TAG;
    }

    public static CharSequence getSearchText(DashboardActivity activity) {
        return activity.searchText;
    }

    /**
     * Returns the live products field itself, so callers that change it change what the adapter
     * shows.
     */
    public static List getProducts(DashboardActivity activity) {
        return activity.products;
    }

    public static ProductListAdapter getAdapter(DashboardActivity activity) {
        return activity.adapter;
    }

    public static Button getSuggestProductButton(DashboardActivity activity) {
        return activity.suggestProductButton;
    }

    public static CustomTextView getDashboardLabel(DashboardActivity activity) {
        return activity.dashboardLabel;
    }

    public static ImageView getClearButton(DashboardActivity activity) {
        return activity.clearButton;
    }

    public static AppCompatEditText getSearchInput(DashboardActivity activity) {
        return activity.suggestionEditText;
    }

    /**
     * Rebuilds the recent-search rows through loadProducts, which needs the adapter from
     * setupCategories.
     */
    public static void refreshProducts(DashboardActivity activity) {
        activity.loadProducts();
    }

    public static String getCategoryName(DashboardActivity activity) {
        return activity.categoryName;
    }

    /**
     * Online: plays a circular reveal on filterContainer from (cx, cy) and starts FilterActivity
     * with the product id at the same time. Offline: shows the error panel.
     */
    @Override
    public void onFilter(String productId, int cx, int cy) {
        if(NetworkUtils.isNetworkAvailable(this)) {
            final View root = findViewById(R.id.root_layout);
            // The radius is the root's diagonal, so the circle covers the view from any start
            // point. For example, 1080x1920 gives about 2202.
            int radius = (int) Math.hypot(root.getWidth(), root.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(filterContainer, cx, cy, 0, radius);
            anim.setDuration(550);
            anim.start();
            Intent i = new Intent(this, FilterActivity.class);
            i.putExtra("productId", productId);
            startActivity(i);
        }else{
            showNetworkError();
        }
    }

    @Override
    public void onReviewLiked(int position, String productId) {
        // Looks up the page for the selected tab through the pager adapter. Only tab 0 is handled,
        // and it is cast to ProductDetailFragment. Likes on other tabs change nothing here.
        Object page = pagerAdapter.instantiateItem(viewPager, tabLayout.getSelectedTabPosition());
        if (tabLayout.getSelectedTabPosition() == 0) {
            ProductReviewAdapter adapter = (ProductReviewAdapter) ((ProductDetailFragment) page).reviewsRecyclerView.getAdapter();
            // Bumps the helpful count of the review at that position in the detail page's own
            // review adapter, then confirms with a toast.
            adapter.incrementHelpfulCount(position);
            Toast.makeText(this, R.string.hits_submitted, Toast.LENGTH_LONG).show();
        }
    }
}
