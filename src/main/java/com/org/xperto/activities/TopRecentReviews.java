/*
 * Shows a paged feed of popular recent reviews and mixes up to two native ads into each large
 * batch. loadReviews checks the network and starts LoadTopReviewsTask, which sends the stored
 * userId and lastReviewId as query parameters and parses the "TopRecentReview" array with Gson;
 * for a non-empty batch it calls loadNativeAds, which requests two ads with listeners built around
 * that batch. appendReviews inserts the loaded ads and then either replaces the adapter list
 * (first batch, lastReviewId empty) or extends it, and moves lastReviewId to the batch's last
 * review. Tapping a review opens ReviewDetailFragment over the list; back closes it before closing
 * the activity. Static helpers expose fields and methods to objects holding the activity.
 */
package com.org.xperto.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;
import com.org.xperto.dashboard.DashboardActivity;

import app.answers.ReviewDetailFragment;
import app.decor.ProgressSpinnerDialog;
import app.listeners.RecentReviewsRefreshListener;
import app.listeners.TopRecentReviewsAdListener;
import app.listeners.TopRecentReviewsLoadListener;
import app.listeners.TopRecentReviewsNavListener;
import app.listeners.TopRecentReviewsScrollListener;
import app.listeners.TopRecentReviewsTypeToken;
import app.model.ApiResponse;
import app.model.ListItem;
import app.model.UserReview;
import app.network.ApiClient;
import app.animation.RecentSearchPrefs;
import app.redeem.FeedReviewAdapter;
import app.util.CommonUtils;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import app.common.NetworkUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopRecentReviews extends AppCompatActivity implements FeedReviewAdapter.ReviewListener, ReviewDetailFragment.OnUsefulListener {
    public final String tag = TopRecentReviews.class.getSimpleName();
    public RelativeLayout recentReviewsLayout;
    public RelativeLayout networkErrorView;
    public RelativeLayout topRecentLayout;
    /**
     * Paging cursor: it is empty until the first batch is appended and then holds the id of the
     * last review received; appendReviews uses it to decide whether the adapter list is replaced
     * or extended.
     */
    public String lastReviewId = "";
    public RecyclerView recyclerView;
    public FeedReviewAdapter reviewsAdapter;
    public LinearLayoutManager layoutManager;
    public ProgressSpinnerDialog progressDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * loadNativeAds gives this a fresh empty list; appendReviews reads its size and contents, so
     * it must have been set by then.
     */
    public List<UnifiedNativeAd> nativeAds;
    public AdLoader adLoader;
    public BottomNavigationView bottomNavigationView;

    public static String getTag(TopRecentReviews reviews) {
        return reviews.tag;
    }

    public static String getLastReviewId(TopRecentReviews reviews) {
        return reviews.lastReviewId;
    }

    public static AdLoader getAdLoader(TopRecentReviews reviews) {
        return reviews.adLoader;
    }

    public static ProgressSpinnerDialog getProgressDialog(TopRecentReviews reviews) {
        return reviews.progressDialog;
    }

    public static List getNativeAds(TopRecentReviews reviews) {
        return reviews.nativeAds;
    }

    public static void reloadReviews(TopRecentReviews reviews) {
        reviews.loadReviews();
    }

    public static LinearLayoutManager getLayoutManager(TopRecentReviews reviews) {
        return reviews.layoutManager;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(TopRecentReviews reviews) {
        return reviews.swipeRefreshLayout;
    }

    /**
     * Unlike the setters below, this one stores the value in the activity; it also returns it.
     */
    public static String setLastReviewId(TopRecentReviews reviews, String lastReviewId) {
        reviews.lastReviewId = lastReviewId;
        return lastReviewId;
    }

    public static void addReviews(TopRecentReviews reviews, List list, List list1) {
        reviews.appendReviews(list, list1);
    }

    // The following setters keep nothing; they only return the given value.
    public static int setVisibleItemCount(TopRecentReviews reviews, int visibleItemCount) {
        return visibleItemCount;
    }

    public static boolean setNetworkRequest(TopRecentReviews reviews, boolean isNetworkRequest) {
        return isNetworkRequest;
    }

    public static int setTotalItemCount(TopRecentReviews reviews, int totalItemCount) {
        return totalItemCount;
    }

    public static boolean setCheckLastReviewIdOfItem(TopRecentReviews reviews, boolean checkLastReviewIdOfItem) {
        return checkLastReviewIdOfItem;
    }

    public static int setPastVisibleItems(TopRecentReviews reviews, int pastVisibleItems) {
        return pastVisibleItems;
    }

    /**
     * @param savedInstanceState contains the state of the activity if it was killed by the Android.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_recent_reviews);
        //Updates toolbar title
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        CommonUtils.setupToolbar((CustomTextView) myToolbar.findViewById(R.id.pageTitle), "Top Reviews",this, myToolbar, false).setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressSpinnerDialog(this);
        networkErrorView = (RelativeLayout) findViewById(R.id.rlNetworkErrorView);
        // The error view starts hidden; loadReviews switches between it and the list by network
        // availability, and its retry button calls loadReviews again.
        networkErrorView.setVisibility(View.GONE);
        Button tryAgainBtn = findViewById(R.id.tryAgainBtn);
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReviews();
            }
        });
        recentReviewsLayout = findViewById(R.id.rlRecentReviewsLayout);
        recyclerView = findViewById(R.id.rvRecentReviews);
        topRecentLayout = findViewById(R.id.rlTopRecentLayout);
        bottomNavigationView = findViewById(R.id.bottom_nav);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        reviewsAdapter = new FeedReviewAdapter(this);
        reviewsAdapter.setListener(this);
        recyclerView.setAdapter(reviewsAdapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainerTopRecentReview);
        swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.GREEN);
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new RecentReviewsRefreshListener(this));
        //Load reviews for the first time only
            loadReviews();
        // The scroll listener is attached after the first loadReviews call, whose request finishes
        // asynchronously in LoadTopReviewsTask.
        recyclerView.addOnScrollListener(new TopRecentReviewsScrollListener(this));
    }

    /**
     * Loads reviews from the API when the network is available, otherwise shows the network error view.
     */
    public final void loadReviews() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            networkErrorView.setVisibility(View.GONE);
            recentReviewsLayout.setVisibility(View.VISIBLE);
            // LoadTopReviewsTask.onPostExecute dismisses this dialog on every outcome, and
            // loadNativeAds shows it again when the batch has reviews.
            progressDialog.show();
            LoadTopReviewsTask loadTopReviewsTask = new LoadTopReviewsTask();
            loadTopReviewsTask.execute();
        } else {
            NetworkUtils.showNoNetworkMessage(recentReviewsLayout, this);
            recentReviewsLayout.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the review detail fragment
     * @param review selected review object
     * @param position user selected review position
     */
    public void openReviewDetail(UserReview review, int position) {
        // The list is hidden and the detail container shown before the fragment is added;
        // onBackPressed reverses both changes.
        topRecentLayout.setVisibility(View.GONE);
        findViewById(R.id.frameLayoutTopRecentReviewDetail).setVisibility(View.VISIBLE);

        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.setCustomAnimations(R.anim.slide_in_right, 0);
        Fragment fragment = new ReviewDetailFragment();
        Bundle extras = new Bundle();
        extras.putSerializable("product", review);
        extras.putString("key", "recentReview");
        extras.putInt("position", position);
        fragment.setArguments(extras);
        // The fragment tag and the back stack name are both "detail"; onBackPressed checks that
        // tag and pops this entry.
        manager.add(R.id.frameLayoutTopRecentReviewDetail, fragment, "detail");
        manager.addToBackStack("detail");
        manager.commit();
    }

    /**
     * get back button press and update UI accordingly.
     */
    @Override
    public void onBackPressed() {
        // When getSupportFragmentManager().getBackStackEntryCount() is 0, back closes the activity. Otherwise the list is made visible again
        // and the detail container hidden.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (getSupportFragmentManager().findFragmentByTag("detail") != null) {
                ReviewDetailFragment myReviewProductFragment = new ReviewDetailFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(myReviewProductFragment);
                transaction.commit();
            }
            // Popping reverses the add transaction, which removes the detail fragment; the two
            // visibility changes then bring the list back.
            getSupportFragmentManager().popBackStack();
            findViewById(R.id.frameLayoutTopRecentReviewDetail).setVisibility(View.GONE);
            topRecentLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Open the dashboard of selected product in review.
     * @param review  user selected review object
     */
    @Override
    public void onReviewSelected(UserReview review) {
        // Passes the review's product name, category and id to DashboardActivity under the
        // "product" extra.
        ListItem product = new ListItem(review.getProductName(), review.getProductCategory(), review.getProductId(), null, 1);
        Intent dashBoard = new Intent(this, DashboardActivity.class);
        dashBoard.putExtra("product", product);
        startActivity(dashBoard);

    }

    /**
     * Append the new reviews to existing reviews
     * @param nativeAdList reviews with the native ads to insert between them
     * @param nearbyReviews reviews loaded from the API
     */
    public final void appendReviews(List<Object> nativeAdList, List<UserReview> nearbyReviews) {
        // Ads are inserted only when the batch has at least 10 items and exactly two ads were
        // loaded, and offset is half the batch size taken before any insertion. For 10 reviews
        // offset is 5: the first ad goes to index 5 (11 items), the second to index 10, so ads sit
        // at 5 and 10. For 20 reviews they land at 5 and 15.
        if (nativeAdList.size() >= 10 && nativeAds.size() == 2) {
            int offset = (nativeAdList.size() / nativeAds.size());
            int index = 5;
            for (UnifiedNativeAd nativeAd : nativeAds) {
                nativeAdList.add(index, nativeAd);
                index = index + offset;
            }
        }

        // nearbyReviews must be non-empty, or get(size() - 1) throws. On the first batch the
        // adapter takes nativeAdList itself as its list, so later batches are added into that same
        // list object.
        if (lastReviewId.isEmpty()) {
            lastReviewId = nearbyReviews.get(nearbyReviews.size() - 1).getReviewId();
            reviewsAdapter.reviews = nativeAdList;
            reviewsAdapter.notifyDataSetChanged();
        } else {
            lastReviewId = nearbyReviews.get(nearbyReviews.size() - 1).getReviewId();
            reviewsAdapter.reviews.addAll(nativeAdList);
            reviewsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads native ad to display along with reviews
     */
    public static void loadNativeAds(TopRecentReviews reviews, List<Object> nativeAdList, List<UserReview> userReviews) {
        // The dialog dismissed in LoadTopReviewsTask is shown again while ads load, and nativeAds
        // is replaced by a new empty list, so ads from an earlier batch are not reused.
        reviews.progressDialog.show();
        reviews.nativeAds = new ArrayList<>();

        String adUnitId = reviews.getResources().getString(R.string.Top_reviews_ad_id);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(reviews, adUnitId);
        // Both listeners are built with the same nativeAdList and userReviews of the batch that
        // triggered this request.
        TopRecentReviewsLoadListener loadListener = new TopRecentReviewsLoadListener(reviews, nativeAdList, userReviews);
        adLoaderBuilder.forUnifiedNativeAd(loadListener);
        TopRecentReviewsAdListener adListener = new TopRecentReviewsAdListener(reviews, nativeAdList, userReviews);
        adLoaderBuilder.withAdListener(adListener);
        AdLoader loader;
        loader = adLoaderBuilder.build();
        // The loader is stored in adLoader, where getAdLoader exposes it; loadAds asks for up to
        // two ads, the count that appendReviews requires before it inserts any.
        reviews.adLoader = loader;
        reviews.adLoader.loadAds(new AdRequest.Builder().build(), 2);

    }

    /**
     * Marks the review at the given position as useful
     * @param position of the review marked as useful
     * @param review review details
     */
    @Override
    public void onReviewLiked(int position, String review) {
        // Without an adapter the call does nothing; otherwise the adapter marks the row at
        // position as useful.
        if (recyclerView.getAdapter() != null) {
            FeedReviewAdapter reviewsAdapter = (FeedReviewAdapter) recyclerView.getAdapter();
            reviewsAdapter.markReviewUseful(position);
        }
    }

    /**
     * Initiates an asynchronous task that loads top reviews.
     */
    public class LoadTopReviewsTask extends AsyncTask<String, String, ApiResponse> {
        @Override
        public ApiResponse doInBackground(String... params) {
            // lastReviewId is sent as the reviewId parameter, which is empty for the first batch.
            return ApiClient.getWithBearerAuth(String.format("https://api.reviews.example/reviews/recent/popular?userId=%s&reviewId=%s", RecentSearchPrefs.getInstance(TopRecentReviews.this).getString("userId"), TopRecentReviews.this.lastReviewId), TopRecentReviews.this);
        }

        @Override
        public void onPostExecute(ApiResponse response) {
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    JSONObject jsonObj = new JSONObject(response.getResponseBody());
                    JSONArray reviewsObj = jsonObj.getJSONArray("TopRecentReview");

                    // Gson needs the full generic Type to build a List of UserReview elements; the
                    // result is then cast unchecked.
                    Type reviewsListType = new TopRecentReviewsTypeToken(this).getType();
                    List<UserReview> userReviews = (List<UserReview>) new Gson().fromJson(reviewsObj.toString(), reviewsListType);

                    List<Object> nativeAdList = new ArrayList<>();
                    // The dialog is dismissed before the branches; for a non-empty batch
                    // loadNativeAds shows it again.
                    if (TopRecentReviews.this.progressDialog != null && TopRecentReviews.this.progressDialog.isShowing()) {
                        TopRecentReviews.this.progressDialog.dismiss();
                    }

                    // Only a non-empty batch goes on to loadNativeAds; an empty batch leaves the
                    // list and lastReviewId unchanged. Every branch stops the swipe-refresh
                    // indicator.
                    if (userReviews.size() > 0) {
                        nativeAdList.addAll(userReviews);

                        loadNativeAds(TopRecentReviews.this, nativeAdList, userReviews);

                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else if (userReviews.size() == 0 && TopRecentReviews.this.lastReviewId.isEmpty()) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);

                        }
                    } else {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                } catch (JSONException exp) {
                    // A malformed body or a missing "TopRecentReview" key ends here, and the
                    // dialog and refresh indicator are cleared with no message shown.
                    exp.printStackTrace();
                    if (TopRecentReviews.this.progressDialog != null && TopRecentReviews.this.progressDialog.isShowing()) {
                        TopRecentReviews.this.progressDialog.dismiss();
                    }

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            } else {
                // Any status other than 200 clears both indicators and shows the generic error
                // text.
                if (TopRecentReviews.this.progressDialog != null && TopRecentReviews.this.progressDialog.isShowing()) {
                    TopRecentReviews.this.progressDialog.dismiss();
                }

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(TopRecentReviews.this, R.string.error_msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The navigation listener is set again on every resume.
        bottomNavigationView.setOnNavigationItemSelectedListener(new TopRecentReviewsNavListener(this));
    }

    @Override
    public void onReviewSelectedAt(UserReview review, int position) {
        openReviewDetail(review, position);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it closes an open detail fragment before it
        // closes the activity.
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        onBackPressed();
        return true;
    }


    @Override
    public void onStart(){
        super.onStart();
        // This item is checked on every start, so the bottom navigation highlights the top-reviews
        // entry whenever this screen comes back into view.
        MenuItem menuItem = bottomNavigationView.getMenu().findItem(R.id.bottom_nav_topReviews2);
        menuItem.setChecked(true);
    }
}
