/*
 * Shows one product's details, its rating and a paged list of its reviews, and loads more reviews
 * as the user scrolls. onCreate reads the product id and casts the host to ProductDetailListener.
 * onViewCreated binds the views and installs the click, refresh and scroll listeners, then starts
 * ProductLoadTask and RatingLoadTask when a network is available. ProductLoadTask binds the
 * product and then asks for the first review page through requestReviews, and ReviewsLoadTask
 * fills the adapter. The public fields lastReviewId and hasMore are shared with
 * ProductScrollListener and ProductRefreshListener as the paging cursor and the gate for the next
 * request.
 */
package app.product.reviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.model.Product;
import app.model.Review;
import app.network.ApiClient;
import app.redeem.ProductReviewAdapter;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;
import com.org.xperto.customViews.ExpandableTextView;
import com.org.xperto.customViews.MovableFloatingActionButton;
import com.org.xperto.dashboard.DashboardActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailFragment extends Fragment implements ProductReviewAdapter.ReviewActionListener {

    /**
     * Read from the "productId" argument and used in every request URL; onActivityResult compares
     * it with the id a finished screen returns.
     */
    public String productId;
    /**
     * Stays null until ProductLoadTask parses the product, and the Add Review and Review Request
     * listeners read it when they put it into their intents.
     */
    public Product product;
    /**
     * Prefix for the ActionLogger events sent by this fragment and its click listeners.
     */
    public final String tag = ProductDetailFragment.class.getSimpleName();
    private Button addReviewButton, reviewRequestButton;
    private ImageView productImage;
    private CustomTextView productNameView, ratingValueView, reviewCountView, categoryView, noReviewsView;
    private ExpandableTextView descriptionView;
    private RelativeLayout detailsLayout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Public because FilterClickListener reads its position; it stays hidden until a non-empty
     * page of reviews arrives.
     */
    public MovableFloatingActionButton filterButton;
    private LinearLayout ratingLayout, descriptionLayout;
    public RecyclerView reviewsRecyclerView;
    private ProductReviewAdapter reviewAdapter;

    /**
     * The host activity, cast in onCreate; FilterClickListener and onReviewAction forward to it
     * when it is not null.
     */
    public ProductDetailListener detailListener;
    /**
     * Set in onAttach only when the host implements ProductNameListener; otherwise it stays null
     * and the loaded category id is not reported.
     */
    private ProductNameListener reviewFragment;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor: the id of the last review shown, sent as the reviewId parameter. The empty
     * string means the first page.
     */
    public String lastReviewId = "";
    /**
     * Gate for ProductScrollListener: false lets the next scroll to the bottom request a page, and
     * true blocks it. It is set true while a page is loading and after an empty page.
     */
    public boolean hasMore = true;
    private NestedScrollView scrollView;


    public ProductDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments productId stays null and goes into the URLs as the text "null".
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
        }

        // Throws ClassCastException unless getActivity() returns a ProductDetailListener.
        detailListener = (ProductDetailListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_product_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ratingLayout = (LinearLayout) view.findViewById(R.id.llRatingView);
        descriptionLayout = (LinearLayout) view.findViewById(R.id.llProductDescriptionView);
        reviewCountView = (CustomTextView) view.findViewById(R.id.tvNoOfReview);
        detailsLayout = (RelativeLayout) view.findViewById(R.id.rlDetailMainView);
        addReviewButton = (Button) view.findViewById(R.id.btnAddReview);
        reviewRequestButton = (Button) view.findViewById(R.id.btnReviewRequest);
        productImage = (ImageView) view.findViewById(R.id.ivProductImage);
        productNameView = (CustomTextView) view.findViewById(R.id.tvProductName);
        ratingValueView = (CustomTextView) view.findViewById(R.id.tvProductRatingValue);
        categoryView = (CustomTextView) view.findViewById(R.id.tvProductCategory);
        descriptionView = (ExpandableTextView) view.findViewById(R.id.tvProductDescription);
        noReviewsView = (CustomTextView) view.findViewById(R.id.tvHomeNoReviewAvailable);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainerDetailFragment);
        // The empty-state text and the filter button stay hidden until ReviewsLoadTask decides
        // which of them fits the result.
        noReviewsView.setVisibility(View.GONE);
        filterButton = (MovableFloatingActionButton) view.findViewById(R.id.fabFilter);
        filterButton.setVisibility(View.GONE);
        filterButton.setOnClickListener(new FilterClickListener(this));
        addReviewButton.setOnClickListener(new AddReviewClickListener(this));
        reviewRequestButton.setOnClickListener(new AddReviewRequestClickListener(this));

        swipeRefresh.setColorSchemeColors(Color.BLACK, Color.RED, Color.GREEN);
        // Nested scrolling is turned off here and on the RecyclerView, so the outer
        // NestedScrollView does the scrolling and ProductScrollListener can detect the bottom.
        swipeRefresh.setNestedScrollingEnabled(false);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(new ProductRefreshListener(this));

        scrollView = (NestedScrollView) view.findViewById(R.id.nsvReviews);
        reviewsRecyclerView = (RecyclerView) view.findViewById(R.id.rvLatestReviewsRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        reviewsRecyclerView.setLayoutManager(layoutManager);
        reviewsRecyclerView.setHasFixedSize(false);
        // The list lays out inside the NestedScrollView, so paging comes from
        // ProductScrollListener and not from RecyclerView scroll events.
        reviewsRecyclerView.setNestedScrollingEnabled(false);
        reviewAdapter = new ProductReviewAdapter(getActivity());
        // Taps on a review in the adapter come back to onReviewAction.
        reviewAdapter.reviewActionListener = this;
        reviewsRecyclerView.setAdapter(reviewAdapter);
        scrollView.setOnScrollChangeListener(new ProductScrollListener(this));

        // When offline nothing is loaded and no message is shown. Reviews are requested only after
        // ProductLoadTask gets a 200 response.
        if (app.common.NetworkUtils.isNetworkAvailable(getActivity())) {
            new ProductLoadTask().execute(productId);
            new RatingLoadTask().execute(productId);
        }
    }

    @Override
    public void onReviewAction(Review review, int selectedPosition) {
        // Only logs and forwards when the host listener is present.
        if (detailListener != null) {
            ActionLogger.track(tag + " Read more");
            detailListener.onReviewAction(review, selectedPosition);
        }
    }

    /**
     * lastReviewId picks the page to fetch, and an empty string asks for the first page.
     * isSearchReview true makes ReviewsLoadTask replace the list instead of appending to it.
     */
    public void requestReviews(String lastReviewId, boolean isSearchReview) {
        if (app.common.NetworkUtils.isNetworkAvailable(getActivity())) {
            // AsyncTask takes strings only, so the flag travels as "true" or "false" and
            // doInBackground parses it back.
            new ReviewsLoadTask().execute(productId, lastReviewId, String.valueOf(isSearchReview));
        } else {
            // Offline, the refresh spinner is stopped so it does not keep spinning with no request
            // running.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            app.common.NetworkUtils.showNoNetworkMessage(detailsLayout, getActivity());
        }
    }

    private class RatingLoadTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            // The rating comes from a separate endpoint with bearer auth, independent of the
            // product request.
            String url = String.format("https://api.productreviews.example/reviews/rating?productId=%s", params[0]);
            return ApiClient.getWithBearerAuth(url, getActivity());
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponse response = (ApiResponse) o;
            // Any status other than 200 hides the rating row.
            if (response.getResponseCode() == 200) {
                try {
                    JSONObject _responseObject = new JSONObject(response.getResponseBody());
                    if (_responseObject.has("productRating")) {

                        ratingLayout.setVisibility(View.VISIBLE);
                        ratingValueView.setText(_responseObject.getString("productRating"));
                        if (_responseObject.has("reviewCount")) {
                            reviewCountView.setVisibility(View.VISIBLE);
                            // A count of 3 shows "(3 reviews)" and a count of 1 shows "(1
                            // review)". A count of 0 leaves the view visible with its earlier
                            // text.
                            if (_responseObject.getInt("reviewCount") > 1)
                                reviewCountView.setText("(" + _responseObject.getInt("reviewCount") + " reviews)");
                            else if (_responseObject.getInt("reviewCount") == 1)
                                reviewCountView.setText("(" + _responseObject.getInt("reviewCount") + " review)");
                        } else
                            reviewCountView.setVisibility(View.GONE);

                    } else ratingLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // Malformed JSON leaves the rating views as they were.
                    e.printStackTrace();
                }
            } else ratingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request code 1 with RESULT_OK. A created review for this product reloads
        // the first page, and one for another product is ignored.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                boolean isReviewCreated = data.getBooleanExtra("isReviewCreated", false);
                String productId = data.getStringExtra("productId");
                if (isReviewCreated) {
                    if (app.common.NetworkUtils.isNetworkAvailable(getActivity())) {
                        if (productId.equals(this.productId)) {
                            // The empty id asks for the first page, while the lastReviewId field
                            // keeps its old value. The true flag is what makes ReviewsLoadTask
                            // replace the list. The host is then cast to DashboardActivity, and
                            // this cast throws for any other host.
                            requestReviews("", true);
                            ((DashboardActivity) getActivity()).setReviewAdded(true);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is caught, so a host that does not implement ProductNameListener is allowed.
        try {
            reviewFragment = (ProductNameListener) activity;
        } catch (ClassCastException e) {
            // the host activity does not listen for loaded products
        }
    }


    /**
     * Implemented by the host. onFilter receives the product id and the filter button's position
     * from FilterClickListener.
     */
    public interface ProductDetailListener {
        void onReviewAction(Review review, int selectedPosition);
        void onFilter(String productId,int x,int y);

    }

    /**
     * ProductLoadTask passes the product's parent category id to this callback.
     */
    public interface ProductNameListener {
        void onProductIdLoaded(String catId);
    }

    private class ProductLoadTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            // The product itself is fetched with basic auth, while the rating and review requests
            // use bearer auth.
            String url = "https://api.productreviews.example/products/" + params[0];
            return ApiClient.getWithBasicAuth(url, getActivity());
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponse response = (ApiResponse) o;
            if (response.getResponseCode() == 200) {
                try {
                    JSONObject _responseObject = new JSONObject(response.getResponseBody());
                    // Gson maps the whole body onto Product. A non-null result is reported to
                    // reviewFragment and then bound to the views.
                    product = new Gson().fromJson(response.getResponseBody(), Product.class);
                    if (product != null) {
                        if (reviewFragment != null) {
                            reviewFragment.onProductIdLoaded(product.getParentCategoryId());
                        }
                        bindProduct(product);
                    }
                    // Reviews are requested even when Gson gives null. The current lastReviewId is
                    // used, which is "" on the first load.
                    requestReviews(lastReviewId, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On a non-200 response no reviews are requested, so the list and the empty-state
                // text both stay hidden.
                Toast.makeText(getActivity(), R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    private class ReviewsLoadTask extends AsyncTask<String, Void, Object> {
        /**
         * Set in doInBackground and read in onPostExecute, which runs after it.
         */
        boolean isSearchReview = false;

        @Override
        protected Object doInBackground(String... params) {
            isSearchReview = Boolean.parseBoolean(params[2]);
            // The user id is read from RecentSearchPrefs and sent with each page request.
            String url = String.format("https://api.productreviews.example/reviews?productId=%s&reviewId=%s&userId=%s", params[0], params[1],RecentSearchPrefs.getInstance(getActivity()).getString("userId"));
            return ApiClient.getWithBearerAuth(url, getActivity());
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(Object o) {
            ApiResponse response = (ApiResponse) o;
            if (response.getResponseCode() == 200) {
                try {
                    JSONObject _responseObject = new JSONObject(response.getResponseBody());
                    // A missing "ListOfReviewByProduct" key throws JSONException, which the catch
                    // below handles.
                    JSONArray _productArray = _responseObject.getJSONArray("ListOfReviewByProduct");
                    // The TypeToken subclass keeps the generic List<Review> type, which Gson needs
                    // in order to build Review objects.
                    Type type = new ProductReviewsType().getType();
                    List<Review> productList = (List<Review>) new Gson().fromJson(_productArray.toString(), type);
                    // A non-empty page reopens the gate so the next scroll to the bottom loads the
                    // page after it.
                    if (productList.size() > 0) {
                        hasMore = false;
                        noReviewsView.setVisibility(View.GONE);
                        reviewsRecyclerView.setVisibility(View.VISIBLE);
                        filterButton.setVisibility(View.VISIBLE);
                        // First page or forced reload: the list is replaced. Otherwise the page is
                        // appended. For example, 10 reviews arrive for "" and become the list, and
                        // lastReviewId becomes the 10th review's id. The next scroll sends that
                        // id, and a further 10 are appended, giving 20.
                        if (lastReviewId.isEmpty() || isSearchReview) {
                            lastReviewId = productList.get(productList.size() - 1).getReviewId();
                            reviewAdapter.reviews = productList;
                            reviewAdapter.notifyDataSetChanged();
                        } else {

                            lastReviewId = productList.get(productList.size() - 1).getReviewId();
                            reviewAdapter.reviews.addAll(productList);
                            reviewAdapter.notifyDataSetChanged();
                        }
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    } else if (productList.size() == 0 && lastReviewId.isEmpty()) {
                        //no reviews present at backend
                        hasMore = true;
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        reviewsRecyclerView.setVisibility(View.GONE);
                        filterButton.setVisibility(View.GONE);
                        noReviewsView.setVisibility(View.VISIBLE);
                    } else {
                        //all data loaded
                        hasMore = true;
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure reopens the gate, so a later scroll retries the same cursor.
                    hasMore = false;
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    e.printStackTrace();
                }
            } else if (response.getResponseCode() == 400) {
                hasMore = false;
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                reviewsRecyclerView.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);
                noReviewsView.setVisibility(View.VISIBLE);
            } else {
                // Any other status reopens the gate and shows a generic error toast.
                hasMore = false;
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                Toast.makeText(getActivity(), R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void bindProduct(Product product) {

        // Glide loads the product image asynchronously into the header.
        Glide.with(getActivity()).load(product.getProductImageUrl()).into(productImage);
        // The name and category are set only when present. Otherwise the views keep their layout
        // text.
        if (product.getProductName() != null
                && !product.getProductName().isEmpty())
            productNameView.setText(product.getProductName());
        if (product.getProductCategory() != null
                && !product.getProductCategory().isEmpty()) {
            categoryView.setText(product.getProductCategory());
        }

        // The description block is shown only when a description exists, and nothing here hides it
        // again.
        if (!(product.getProductDescription() == null || product.getProductDescription().isEmpty())) {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionView.setText(product.getProductDescription());
        }
    }
}
