/*
 * Shows a feed of recent reviews with category chips, native ads mixed into the list, a bottom
 * navigation bar and an options menu. onCreate wires the views and starts background AsyncTasks
 * for the categories, the referral code and the first page of reviews. Each task's onPostExecute
 * runs on the main thread and updates the adapters and the shared paging fields canLoadMore,
 * reachedEnd and lastReviewId. A page of reviews goes from RecentReviewsTask to loadAds, which
 * hands it to the ad listeners, and appendReviews inserts loaded ads into a page and merges it
 * into the adapter. Review details and the refer screen are fragments stacked in one frame over
 * the list, and the back button pops them before it starts the two-press exit.
 */
package com.org.xperto.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.dashboard.DashboardActivity;

import app.common.NetworkUtils;

import app.listeners.FcmTokenCallback;
import app.listeners.RecentReviewAdListener;
import app.listeners.RecentReviewBottomNavListener;
import app.listeners.RecentReviewCallback;
import app.listeners.RecentReviewLoadListener;
import app.listeners.RecentReviewProfileClickListener;
import app.listeners.RecentReviewQuestionListToken;
import app.listeners.RecentReviewRefreshListener;
import app.listeners.RecentReviewScrollListener;
import app.listeners.RecentReviewSearchClickListener;
import app.listeners.RecentReviewStopRefreshTask;
import app.listeners.RecentReviewWriteReviewListener;
import app.listeners.RecentReviewsListToken;
import app.listeners.RecentReviewsPageToken;
import app.redeem.CategoryChipAdapter;
import app.redeem.FeedReviewAdapter;
import app.decor.ProgressSpinnerDialog;
import app.answers.ContactUsDialogFragment;
import app.answers.ReferFriendFragment;
import app.answers.ReviewDetailFragment;
import app.model.ApiResponse;
import app.model.Category;
import app.model.FcmRegistration;
import app.model.ListItem;
import app.model.UserReview;
import app.animation.ActionLogger;
import app.animation.CategoryFetchTask;
import app.animation.RecentSearchPrefs;
import app.network.ApiClient;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives three callbacks: row taps from FeedReviewAdapter, the useful mark from
 * ReviewDetailFragment, and chip taps from CategoryChipAdapter, all set up in onCreate.
 */
public class RecentReviewActivity extends AppCompatActivity implements FeedReviewAdapter.ReviewListener, ReviewDetailFragment.OnUsefulListener, CategoryChipAdapter.CategorySelectListener {

    public BottomNavigationView bottomNav;
    public ImageView profileImage;
    public RelativeLayout searchLayout, contentLayout, networkErrorView, writeReviewLayout;
    public RecyclerView reviewRecycler, categoryRecycler;
    public FeedReviewAdapter reviewAdapter;
    public CategoryChipAdapter categoryAdapter;
    public LinearLayoutManager layoutManager, categoryLayoutManager;
    /**
     * One dialog is shared by fetchRecentReviews, loadAds and the task callbacks, which dismiss it
     * only when it is showing, so repeated dismiss paths do no harm.
     */
    public ProgressSpinnerDialog progressDialog;
    /**
     * Set by the first back press on the bare list; while it is true, the next back press exits
     * the app.
     */
    public boolean backPressedOnce = false;
    public AdLoader adLoader;
    /**
     * Replaced with a new empty list on each loadAds call; appendReviews inserts ads only when it
     * holds exactly two.
     */
    public List<UnifiedNativeAd> nativeAds;
    /**
     * Paging flags written by the task callbacks and appendReviews; they are public so the
     * listener objects built with this activity can reach them.
     */
    public boolean canLoadMore = true;
    public boolean reachedEnd = false;
    /**
     * Paging cursor sent as the reviewId query parameter. Empty means no page has been loaded yet,
     * and appendReviews sets it to the id of the last review in each page.
     */
    public String lastReviewId = "";
    /**
     * Public scroll counters that nothing in this class writes.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * The same list instance is handed to CategoryChipAdapter, so CategoriesTask can append names
     * to it and just notify the adapter.
     */
    public List<String> categoryNames;
    public final String tag = RecentReviewActivity.class.getSimpleName();

    public SwipeRefreshLayout swipeRefreshLayout;

    @SuppressLint("CheckResult")
    @Override
    public void onStart() {

        super.onStart();
        // Runs on every return to this screen, so the home tab is shown as selected again after
        // the user comes back from another tab.
        bottomNav.getMenu().findItem(R.id.bottom_nav_home2).setChecked(true);
        // Decided by whether the key exists, not by its value; without a stored URL the default
        // drawable is loaded with no circle crop.
        if (!RecentSearchPrefs.getInstance(this).hasKey("profileImageUrl")) {
            Glide.with(RecentReviewActivity.this)
                    .asBitmap()
                    .load(R.drawable.user_default)
                    .into(profileImage);
        } else {
            // The circle crop is applied only to the stored profile URL.
            RequestOptions options = new RequestOptions();
            options.circleCrop();
            RequestBuilder<Bitmap> request = Glide.with(RecentReviewActivity.this).asBitmap();
            String imageUrl = RecentSearchPrefs.getInstance(this).getString("profileImageUrl");
            request.load(imageUrl).apply(options).into(profileImage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_review);
        Fabric.with(this, new Crashlytics());
        //init categoryList
        categoryNames = new ArrayList<>();
        // Started before categoryAdapter is created, but onPostExecute runs on the main thread
        // only after onCreate returns, so the adapter it notifies is already set by then.
        new CategoriesTask().execute();
        // Must be created before fetchRecentReviews below, which shows it.
        progressDialog = new ProgressSpinnerDialog(this);
        networkErrorView = (RelativeLayout) findViewById(R.id.rlNetworkErrorView);
        networkErrorView.setVisibility(View.GONE);
        Button retryBtn = (Button) findViewById(R.id.tryAgainBtn);
        searchLayout = (RelativeLayout) findViewById(R.id.cvSearch);
        contentLayout = (RelativeLayout) findViewById(R.id.rlRecentReviewsLayout);
        reviewRecycler = (RecyclerView) findViewById(R.id.rvRecentReviews);
        profileImage = (ImageView) findViewById(R.id.IvprofilePicforProfile);
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_nav);
        writeReviewLayout = (RelativeLayout) findViewById(R.id.cvWriteReview);
        // Vertical list for reviews; the horizontal manager below is kept in a field so
        // onCategorySelected can find chip views by position.
        reviewRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(1);
        reviewRecycler.setLayoutManager(layoutManager);
        reviewRecycler.setNestedScrollingEnabled(false);
        reviewAdapter = new FeedReviewAdapter(this);
        reviewRecycler.setAdapter(reviewAdapter);
        //setup category RecyclerView
        categoryRecycler = (RecyclerView) findViewById(R.id.categoryRecyclerRecent);
        categoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryAdapter = new CategoryChipAdapter(this, categoryNames);
        categoryRecycler.setAdapter(categoryAdapter);
        // Both adapters report back to this activity through the three interfaces it implements.
        reviewAdapter.setListener(this);
        categoryAdapter.listener = this;

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainerRecentReview);
        swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.GREEN);
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh is handled by RecentReviewRefreshListener; the task callbacks stop the
        // spinner when a request finishes.
        swipeRefreshLayout.setOnRefreshListener(new RecentReviewRefreshListener(this));

        String fcmId = RecentSearchPrefs.getInstance(this).getString("fcm_id");
        String userId = RecentSearchPrefs.getInstance(RecentReviewActivity.this).getString("userId");
        // Only when no FCM id is stored does it ask Firebase for the instance id, and the callback
        // is given the current userId.
        if (fcmId == null || fcmId.isEmpty()) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new FcmTokenCallback(RecentReviewActivity.this, userId));
        }


        //get Referral Code for this user
        String referCode = RecentSearchPrefs.getInstance(this).getString("myReferCode");
        String referralUserId = RecentSearchPrefs.getInstance(this).getString("userId");
        // The referral code is fetched once and stored by ReferralCodeTask, after which this check
        // skips the request.
        if (referCode == null || referCode.isEmpty()) {
            new ReferralCodeTask().execute(referralUserId);
        }

        // Loads the first page, since lastReviewId is still empty here.
        fetchRecentReviews();


        setupToolbar();


        // When no category list is stored and the stored timestamp is more than two whole days
        // away, categories are fetched again, but only when the network is up.
        if(RecentSearchPrefs.getInstance(this).getString("categoryList") == null) {
            long categoryListTime = RecentSearchPrefs.getInstance(this).getLong("categoryListTime");
            Date listTime = new Date(categoryListTime);
            Date currentDate = new Date();
            // Whole days between now and the stored time, truncated by integer division: 2.9 days
            // gives 2, which is not above 2, so at least 3 full days must pass. Math.abs makes a
            // time in the future count the same way.
            long diff = Math.abs((currentDate.getTime() - listTime.getTime()) / (24 * 60 * 60 * 1000));
            if (diff>2) {
                if(NetworkUtils.isNetworkAvailable((Context) RecentReviewActivity.this)){
                    new CategoryFetchTask(RecentReviewActivity.this, new RecentReviewCallback(RecentReviewActivity.this)).execute();
                }

            }

        }

        // Added last, after the first fetch has been started.
        reviewRecycler.addOnScrollListener(new RecentReviewScrollListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_drawer_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Each handled item returns true; unknown ids fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.notification_personal:
                ActionLogger.track(tag + " Goto Notification");
                startActivity(new Intent(getApplicationContext(), NotificationActivity.class));
                return true;

            case R.id.nav_about_us:
                ActionLogger.track(tag + " Goto AboutUs");
                startActivity(new Intent(RecentReviewActivity.this, AboutUsActivity.class));
                return true;

            case R.id.nav_redeem_credits:
                ActionLogger.track(tag + " Goto AboutUs");
                startActivity(new Intent(this, RedeemCreditsActivity.class));
                return true;

            case R.id.nav_setting:
                ActionLogger.track(tag + " Goto Setting");
                startActivity(new Intent(this, SettingActivity.class));
                return true;

            case R.id.nav_invite:
                ActionLogger.track(tag + " Invite Friend");
                // Plain-text share sent through a chooser, so the user picks the target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = getResources().getString(R.string.share_content_body) + " Download the Reviewhub app @ https://play.google.com/store/apps/details?id=com.example.reviewhub";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject_here));
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
                return true;

            case R.id.nav_refer:
                ActionLogger.track(tag + " Refer Friend");
                // The refer screen takes the list's place in the same frame as the detail view,
                // and the "refer" tag and back stack entry let onBackPressed undo it.
                reviewRecycler.setVisibility(View.GONE);
                findViewById(R.id.frameLayoutRecentReviewDetail).setVisibility(View.VISIBLE);
                Fragment referFragment = new ReferFriendFragment();
                Bundle referArgs = new Bundle();
                // Passes whatever code ReferralCodeTask has stored so far, which may be nothing if
                // that request has not finished.
                referArgs.putString("referCode", RecentSearchPrefs.getInstance(this).getString("myReferCode"));
                referFragment.setArguments(referArgs);
                getSupportFragmentManager().beginTransaction().add(R.id.frameLayoutRecentReviewDetail, referFragment, "refer").addToBackStack("refer").commit();
                return true;

            case R.id.nav_suggest_product:
                ActionLogger.track(tag + " Goto SuggestProduct");
                startActivity(new Intent(this, SuggestProductActivity.class));
                return true;

            case R.id.nav_contact_us:
                ActionLogger.track(tag + " Contact Us");
                // Shown as a dialog, not added to the back stack, so onBackPressed never sees it.
                new ContactUsDialogFragment().show(getSupportFragmentManager(), "contact");
                return true;

            case R.id.nav_terms:
                ActionLogger.track(tag + " Goto Terms");
                startActivity(new Intent(this, TermsAndConditionsActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Click and navigation listeners are created anew on each resume; each one is handed this
        // activity.
        searchLayout.setOnClickListener(new RecentReviewSearchClickListener(this));
        profileImage.setOnClickListener(new RecentReviewProfileClickListener(this));
        bottomNav.setOnNavigationItemSelectedListener(new RecentReviewBottomNavListener(this));
        writeReviewLayout.setOnClickListener(new RecentReviewWriteReviewListener(this));
    }

    @Override
    public void onBackPressed() {

        // With a detail or refer fragment on the back stack, back closes it instead of leaving the
        // screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (getSupportFragmentManager().findFragmentByTag("detail") != null) {
                final ReviewDetailFragment fragment = new ReviewDetailFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
            if (getSupportFragmentManager().findFragmentByTag("refer") != null) {
                final ReferFriendFragment fragment = new ReferFriendFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
            // Popping the back stack undoes the add, and the frame and list visibility are then
            // restored to the list view.
            getSupportFragmentManager().popBackStack();
            findViewById(R.id.frameLayoutRecentReviewDetail).setVisibility(View.GONE);
            reviewRecycler.setVisibility(View.VISIBLE);

        } else {
            // Second press within the window: ExitHandler.onExit runs, then every activity in the
            // task is finished and the process ends.
            if (backPressedOnce) {
                ExitHandler.onExit();
                finishAffinity();
                System.exit(0);
                return;
            }
            // First press only arms the exit and shows a hint.
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // RecentReviewStopRefreshTask is posted to run on the main thread 2000 ms later.
            new Handler().postDelayed(new RecentReviewStopRefreshTask(this), 2000);
        }
    }

    /**
     * Makes the toolbar the action bar with no title, so onCreateOptionsMenu inflates its menu
     * into it.
     */
    public void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarRecentReviews);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public final void fetchRecentReviews() {

        // When NetworkUtils.isNetworkAvailable(...) is false, no request is made. The content is hidden and the retry view
        // is shown instead.
        if (NetworkUtils.isNetworkAvailable((Context) RecentReviewActivity.this)) {
            progressDialog.show();
            new RecentReviewsTask().execute();
        } else {
            NetworkUtils.showNoNetworkMessage(contentLayout, this);
            contentLayout.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, with the activity passed in. It starts a new native ad request and gives both
     * listeners the page and its reviews, so the page can be shown once the ads have arrived or
     * failed.
     */
    public static void loadAds(final RecentReviewActivity activity, final List<Object> list, final List<UserReview> reviews) {

        activity.progressDialog.show();
        activity.nativeAds = new ArrayList<>();
        AdLoader.Builder adBuilder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.Recent_review_ad_id));
        adBuilder.forUnifiedNativeAd(new RecentReviewLoadListener(activity,list,reviews));
        adBuilder.withAdListener(new RecentReviewAdListener(activity,list,reviews));
        activity.adLoader = adBuilder.build();
        // Requests two native ads, matching the count of two that appendReviews checks for.
        activity.adLoader.loadAds(new AdRequest.Builder().build(), 2);
    }

    /**
     * list holds the page as Objects so ads can sit between reviews, and reviews is the same page
     * with reviews only. reviews must be non-empty; RecentReviewsTask only starts loadAds for a
     * non-empty page.
     */
    public final void appendReviews(List<Object> list, List<UserReview> reviews) {

        // Spread the two loaded native ads evenly through the review list
        if (list.size() >= 10 && nativeAds.size() == 2) {
            // Ads are spaced by the page size over the ad count. For a 20-item page the offset is
            // 10: the first ad goes to index 5 and the second to index 15 of the list that now
            // holds 21 items. A 10-item page gets ads at 5 and 10; a 9-item page gets none.
            int offset = (list.size() / nativeAds.size());
            int index = 5;
            for (UnifiedNativeAd ad : nativeAds) {
                list.add(index, ad);
                index += offset;
            }
        }
        // Cleared once the page has been placed.
        canLoadMore = false;
        // An empty cursor means this is the first page (or a refresh), so the adapter's list is
        // replaced; otherwise the page is added to the end.
        if (lastReviewId.isEmpty()) {
            // Taken from reviews, not list, so an ad inserted at the end never becomes the cursor.
            lastReviewId = reviews.get(reviews.size() - 1).getReviewId();
            reviewAdapter.reviews = list;
            reviewAdapter.notifyDataSetChanged();
        } else {
            lastReviewId = reviews.get(reviews.size() - 1).getReviewId();
            reviewAdapter.reviews.addAll(list);
            reviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReviewSelectedAt(UserReview review, int position) {

        // A row tap opens the detail fragment over the list.
        showReviewDetail(review, position);
    }

    public void showReviewDetail(UserReview review, int position) {

        // The list is hidden while the detail frame is shown; onBackPressed reverses both.
        reviewRecycler.setVisibility(View.GONE);
        findViewById(R.id.frameLayoutRecentReviewDetail).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        Fragment fragment = new ReviewDetailFragment();
        Bundle args = new Bundle();
        // The review is passed as a Serializable under "product", and "key" tells the fragment
        // which screen opened it.
        args.putSerializable("product", review);
        args.putString("key", "recentReview");
        // The position travels with the fragment. onReviewLiked later receives a position and
        // uses it to mark that row in the adapter.
        args.putInt("position", position);
        fragment.setArguments(args);
        // The "detail" tag and back stack entry are what onBackPressed checks for and pops.
        transaction.add(R.id.frameLayoutRecentReviewDetail, fragment, "detail");
        transaction.addToBackStack("detail");
        transaction.commit();
    }

    @Override
    public void onReviewSelected(UserReview review) {

        // Opens DashboardActivity for the review's product, packed into a ListItem extra.
        ListItem item = new ListItem(review.getProductName(), review.getProductCategory(), review.getProductId(), null, 1);
        Intent intent = new Intent(RecentReviewActivity.this, DashboardActivity.class);
        intent.putExtra("product", item);
        startActivity(intent);
    }

    /**
     * Only the position is used to mark the row; the reviewId is not read here.
     */
    @Override
    public void onReviewLiked(int position, String reviewId) {

        if (reviewRecycler.getAdapter() != null) {
            ((FeedReviewAdapter) reviewRecycler.getAdapter()).markReviewUseful(position);
        }
    }

    /**
     * Fetches one page of recent reviews after lastReviewId and, on the main thread, sends it on
     * to loadAds or records why nothing came back.
     */
    public class RecentReviewsTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {

            String recentReviewURL = "https://api.reviewhub.example/reviews/recent?userId=%s&reviewId=%s";
            String userId = RecentSearchPrefs.getInstance(RecentReviewActivity.this).getString("userId");
            // With an empty cursor the reviewId parameter is empty, which asks for the first page.
            String urlString = String.format(recentReviewURL, userId, lastReviewId);
            return ApiClient.getWithBearerAuth(urlString, RecentReviewActivity.this);
        }

        @Override
        public void onPostExecute(Object response) {

            ApiResponse apiResponse = (ApiResponse) response;
            // Any status other than 200 ends loading, stops both spinners and shows the error
            // toast.
            if (apiResponse.getResponseCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.getResponseBody());
                    JSONArray recentReviewArray = jsonObject.getJSONArray("RecentReview");
                    Gson gson = new Gson();
                    Type token = new RecentReviewsListToken(this).getType();
                    // The "RecentReview" array is turned back into a string for Gson, using the
                    // list type from RecentReviewsListToken.
                    List<UserReview> recentList = gson.fromJson(String.valueOf(recentReviewArray), token);
                    List<Object> items = new ArrayList<>();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A non-empty page goes to loadAds, which shows the progress dialog again
                    // while the ads load.
                    if (recentList.size() > 0) {
                        items.addAll(recentList);
                        RecentReviewActivity.loadAds(RecentReviewActivity.this, items, recentList);
                        canLoadMore = false;
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else if (recentList.size() == 0 && lastReviewId.isEmpty()) {
                        canLoadMore = false;
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        canLoadMore = true;
                        reachedEnd = true;
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                } catch (JSONException e) {

                    canLoadMore = false;
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                canLoadMore = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(RecentReviewActivity.this,R.string.error_msg,Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches all reviews for one category name and replaces the whole list with them.
     */
    public class CategoryReviewsTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {

            String recentReviewURL = "https://api.reviewhub.example/reviews/category?userId=%s&categoryName=%s";
            String userId = RecentSearchPrefs.getInstance(RecentReviewActivity.this).getString("userId");
            // objects[0] is the category name passed by onCategorySelected, put into the URL by
            // String.format.
            String urlString = String.format(recentReviewURL, userId, objects[0]);
            return ApiClient.getWithBearerAuth(urlString, RecentReviewActivity.this);
        }

        @Override
        public void onPostExecute(Object response) {
            ApiResponse apiResponse = (ApiResponse) response;
            if (apiResponse.getResponseCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.getResponseBody());
                    JSONArray recentReviewArray = jsonObject.getJSONArray("ListOfReviewByCategory");
                    Gson gson = new Gson();
                    // The "ListOfReviewByCategory" array is read with the list type from
                    // RecentReviewsPageToken.
                    Type token = new RecentReviewsPageToken(this).getType();
                    List<UserReview> categoryReviews = gson.fromJson(String.valueOf(recentReviewArray), token);
                    List<Object> recentList = new ArrayList<>();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Category results replace the whole list, even when empty, and get no ads and
                    // no further pages. lastReviewId is left unchanged by this.
                    recentList.addAll(categoryReviews);
                    reviewAdapter.reviews = recentList;
                    reviewAdapter.notifyDataSetChanged();
                    // Always set here, whatever the result size, since a category result is a
                    // single complete list.
                    reachedEnd = true;
                    if (categoryReviews.size() > 0) {
                        canLoadMore = false;
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else if (categoryReviews.size() == 0 && lastReviewId.isEmpty()) {
                        canLoadMore = false;
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        canLoadMore = true;
                        reachedEnd = true;
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                } catch (JSONException e) {

                    canLoadMore = false;
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                canLoadMore = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(RecentReviewActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCategorySelected(String categoryName, int position) {

        // -1 skips the highlight, but the reviews for the category are still fetched. A card off
        // screen is reset by CategoryChipAdapter when it is bound again.
        if(position!= -1 && categoryLayoutManager.findViewByPosition(position) != null) {
            AppCompatTextView categoryTextView = (AppCompatTextView) categoryLayoutManager.findViewByPosition(position).findViewById(R.id.categoryName);

            categoryTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            categoryTextView.setBackground(getResources().getDrawable(R.drawable.review_body_bg));
        }
        // Runs whether or not a chip was highlighted.
        new CategoryReviewsTask().execute(categoryName);

    }

    /**
     * Gets this user's referral code and stores it under "myReferCode", which onCreate checks and
     * the refer menu item reads.
     */
    private class ReferralCodeTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {

            String urlFormat = "https://api.reviewhub.example/users/referral?userId=%s";
            // objects[0] is the userId passed from onCreate.
            String urlString = String.format(urlFormat, objects[0]);
            return ApiClient.getWithBearerAuth(urlString, RecentReviewActivity.this);
        }

        @Override
        public void onPostExecute(Object percentResponse) {

            ApiResponse response = (ApiResponse) percentResponse;
            if (response.getResponseCode() == 200) {
                // The raw response body is stored as the code; nothing is stored on any other
                // status, so the next onCreate asks again.
                String referCode = response.getResponseBody();
                RecentSearchPrefs.getInstance(RecentReviewActivity.this).putString("myReferCode", referCode);
            }
        }
    }

    /**
     * Loads the category names for the chip row; it is the only request here sent with basic auth.
     */
    public class CategoriesTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {

            String url = "https://api.reviewhub.example/categories";
            return ApiClient.getWithBasicAuth(url, RecentReviewActivity.this);
        }

        @Override
        public void onPostExecute(Object response) {

            ApiResponse apiResponse = (ApiResponse) response;
            if (apiResponse.getResponseCode() == 200) {
                try {
                    // The body is expected to be a top-level JSON array; an empty array leaves the
                    // chips unchanged, with no "All" entry.
                    JSONArray cateJsonArray = new JSONArray(apiResponse.getResponseBody());
                    if (cateJsonArray.length() > 0) {
                        Gson gson = new Gson();
                        Type token = new RecentReviewQuestionListToken(this).getType();
                        List<Category> cateList = gson.fromJson(String.valueOf(cateJsonArray), token);
                        // "All" is added only when the server returned at least one category. The
                        // names go into categoryNames, the list given to CategoryChipAdapter in
                        // onCreate.
                        categoryNames.add("All");
                        for (int i = 0; i < cateList.size(); i++) {
                            categoryNames.add(cateList.get(i).getCategoryName());
                        }
                        // A single full notify, since the adapter shares categoryNames and all
                        // names were appended at once.
                        categoryAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the FCM id for a user to the server as a JSON body and in the query string.
     */
    public class FcmUpdateTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {


            FcmRegistration fcmRegistration = new FcmRegistration();
            // Argument order is objects[0] the FCM id and objects[1] the userId; the URL format
            // takes them in the reverse order.
            fcmRegistration.setFcmId((String) objects[0]);
            fcmRegistration.setUserId((String) objects[1]);
            Gson gson = new Gson();
            String jsonPayload = gson.toJson(fcmRegistration);
            String postUrl = "https://api.reviewhub.example/app/fcm?userId=%s&fcmId=%s";
            return ApiClient.postJsonWithAuth(RecentReviewActivity.this, String.format(postUrl, objects[1], objects[0]), jsonPayload);
        }

        @Override
        public void onPostExecute(Object response) {

            ApiResponse apiResponse = (ApiResponse) response;

            // The flag is stored with a commit whatever the response status was.
            RecentSearchPrefs.getInstance(RecentReviewActivity.this).putBooleanCommit("isFcmUpdated", true);
        }
    }

    /**
     * Request code 10 with RESULT_OK and the "isNewReviewAdded" extra set reloads the feed through
     * the same listener that pull-to-refresh uses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10
                && resultCode == RESULT_OK) {
            boolean isNewReviewAdded = data.getBooleanExtra("isNewReviewAdded", false);
            if (isNewReviewAdded) {
                new RecentReviewRefreshListener(this).onRefresh();
            }
        }
    }
}
