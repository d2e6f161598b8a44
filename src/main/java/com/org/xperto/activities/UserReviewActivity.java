/*
 * Shows a paged list of the reviews a user has written and opens a detail fragment over the list
 * when one is tapped. ReviewFetchTask fetches one page per call using lastReviewId as the cursor:
 * an empty cursor means the first page, which replaces the adapter data, and later pages are
 * appended. The retry and scroll listeners are built with this activity, so they can reach its
 * public fields and loadReviews. The paging state they share is canLoadMore, isLastPage and
 * lastReviewId. Likes reported back through onReviewLiked update the matching item in place.
 */
package com.org.xperto.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.animation.RecentSearchPrefs;
import app.answers.ReviewDetailFragment;
import app.decor.ProgressSpinnerDialog;
import app.listeners.UserReviewClickListener;
import app.listeners.UserReviewListTypeToken;
import app.listeners.UserReviewScrollListener;
import app.listeners.UserReviewSelectTask;
import app.model.ApiResponse;
import app.model.UserReview;
import app.network.ApiClient;
import app.redeem.ReviewAdapter;

import app.common.NetworkUtils;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/*
This activity contains the list of all the reviews done by the user
 */
public class UserReviewActivity extends AppCompatActivity implements ReviewAdapter.OnReviewClickListener, ReviewDetailFragment.OnUsefulListener {
    public RecyclerView reviewList;//to display the reviews of the user
    public String userId;//contains the id of the user
    /**
     * Null when the intent has no such extra, in which case no review is selected after the first
     * page loads.
     */
    public String notificationItemId;//selected review id if opened through notification

    public ReviewAdapter adapter;//to display the list of reviews
    /**
     * Created in onCreate; every result path in ReviewFetchTask dismisses it only if it is
     * currently showing.
     */
    public ProgressSpinnerDialog loadingDialog;//loading spinner
    public RelativeLayout emptyView;//view to show when no reviews are present
    public RelativeLayout networkErrorView;//view to show when there is no internet connection
    public CustomTextView emptyText;//text to display when no reviews are present
    public int totalItemCount, pastVisibleItems, visibleItemCount;
    /**
     * Set to false after a non-empty page and on any error; set back to true only together with
     * isLastPage, when a later page comes back empty.
     */
    public boolean canLoadMore = true;
    public boolean isLastPage = false;
    public Button retryButton;//button to retry loading the reviews if internet connection is present
    /**
     * Empty until the first non-empty page arrives, then the id of the last review received; sent
     * as the reviewId query parameter of the next request.
     */
    public String lastReviewId = "";
    public LinearLayoutManager layoutManager;
    public Toolbar toolbar;

    /**
     * With an open detail fragment on the back stack, pops it and swaps the holder back for the
     * list; with an empty back stack, falls back to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) { //check if the fragment manager has something in the stack or not
            if (getSupportFragmentManager().findFragmentByTag("detail") != null) {
                ReviewDetailFragment fragment = new ReviewDetailFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(fragment);
                ft.commit();
            }
            //pop the fragment from the stack
            getSupportFragmentManager().popBackStack();
            // Reverses the visibility changes made in openReviewDetail.
            findViewById(R.id.userReviewsFragmentHolder).setVisibility(View.GONE);
            reviewList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Views, adapter and listeners are all set up before loadReviews, because the task's
     * onPostExecute writes to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reviews);
        Fabric.with(this, new Crashlytics());

        //initialize user id and notification item id
        userId = getIntent().getStringExtra("userId");
        notificationItemId = getIntent().getStringExtra("notificationIntentItemId");

        //setting up the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((CustomTextView) toolbar.findViewById(R.id.pageTitle)).setText("Reviews");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must exist before the first task finishes so its dismiss checks work.
        loadingDialog = new ProgressSpinnerDialog(this);

        networkErrorView = (RelativeLayout) findViewById(R.id.rlNetworkErrorView);
        retryButton = (Button) findViewById(R.id.tryAgainBtn);
        emptyView = (RelativeLayout) findViewById(R.id.emptyResourceFile);
        emptyText = (CustomTextView) findViewById(R.id.tvEmptyText);

        //the recyclerview to display the reviews
        reviewList = (RecyclerView) findViewById(R.id.rvUserReviewsRecyclerView);
        reviewList.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(1);
        reviewList.setLayoutManager(layoutManager);//set the layout manager to the list
        reviewList.setNestedScrollingEnabled(false);

        adapter = new ReviewAdapter(this); //setup a new review adapter for the recyclerview
        // Makes this activity the adapter's listener, which is the object whose onReviewSelected
        // opens the detail view.
        adapter.listener = this;
        reviewList.setAdapter(adapter);

        //make the views invisible
        emptyView.setVisibility(View.GONE);
        // All three state views start hidden; loadReviews or the task result later reveals one of
        // them.
        reviewList.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        emptyText.setText("No reviews available");
        //set listener to the button
        retryButton.setOnClickListener(new UserReviewClickListener(this));

        //listener for the scrolling of the list
        reviewList.addOnScrollListener(new UserReviewScrollListener(this));
        //to load the reviews
        loadReviews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so an open detail fragment is closed
        // before the screen is left.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Without a network only the error view is shown and lastReviewId stays as it was, so a retry
     * resumes from the same cursor.
     */
    public final void loadReviews() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            //if there is internet connection
            new UserReviewActivity.ReviewFetchTask()
                    .execute();
        } else {
            //no internet connection
            emptyView.setVisibility(View.GONE);
            reviewList.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hides the list, shows the fragment holder and adds the detail fragment under the tag and
     * back stack name "detail", which onBackPressed looks up.
     */
    public void openReviewDetail(UserReview product, int position) {
        reviewList.setVisibility(View.GONE);
        findViewById(R.id.userReviewsFragmentHolder).setVisibility(View.VISIBLE);
        //show the fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Slide-in animation on enter; 0 means no exit animation.
        ft.setCustomAnimations(R.anim.slide_in_right, 0);
        Fragment fragmentReviewDetail = new ReviewDetailFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the review object, the fixed key "userReview" and the review's
        // adapter position.
        bundle.putSerializable("product", product);
        bundle.putString("key", "userReview");
        bundle.putInt("position", position);
        fragmentReviewDetail.setArguments(bundle);

        ft.add(R.id.userReviewsFragmentHolder, fragmentReviewDetail, "detail");
        ft.addToBackStack("detail");
        ft.commit();
    }

    @Override
    public void onReviewSelected(UserReview product, int position) {
        openReviewDetail(product, position);
    }

    @Override
    public void onReviewLiked(int position, String reviewId) {
        if (reviewList.getAdapter() != null) {
            ReviewAdapter adapter = (ReviewAdapter) reviewList.getAdapter();
            List<UserReview> reviewList = adapter.reviews;

            if (reviewList != null) {
                // The position must be a valid index into adapter.reviews, or get throws
                // IndexOutOfBoundsException.
                UserReview userReview = reviewList.get(position);
                userReview.setHitFlag(true);
                userReview.setHelpfulCount(userReview.getHelpfulCount() + 1);
                reviewList.set(position, userReview);
                adapter.notifyItemRangeChanged(position, 1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs the request on a worker thread and onPostExecute handles
     * the result on the main thread.
     */
    public class ReviewFetchTask extends AsyncTask {
        public final UserReviewActivity outer = UserReviewActivity.this;

        @Override
        public Object doInBackground(Object[] objects) {
            // The URL carries the profile's userId, a visitorId read from the "userId" preference,
            // and the paging cursor, which is empty on the first request. String.format writes a
            // null argument as the text "null".
            String myReviewUrl = String.format("https://api.reviews.example/users/reviewList?userId=%s&visitorId=%s&reviewId=%s", userId, RecentSearchPrefs.getInstance(UserReviewActivity.this).getString("userId"), lastReviewId);
            // The returned ApiResponse is cast back in onPostExecute.
            return ApiClient.getWithBearerAuth(myReviewUrl, UserReviewActivity.this);
        }

        @Override
        public void onPostExecute(Object o) {
            ApiResponse response = (ApiResponse) o;

            // Only a 200 response is parsed; any other code stops paging and shows a generic
            // toast.
            if (response.getResponseCode() == 200) {
                try {
                    // The body must be a JSON array; anything else throws JSONException, which is
                    // caught below. The array is turned back into a string for Gson.
                    JSONArray reviewArray = new JSONArray(response.getResponseBody());
                    Type type = new UserReviewListTypeToken(this).getType();
                    Gson gson = new Gson();
                    List<UserReview> reviews = gson.fromJson(reviewArray.toString(), type);

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Trace: a first page of 10 reviews sets the cursor to the 10th id and
                    // replaces the data; a next page of 5 is appended and moves the cursor to its
                    // 5th id; an empty page after that sets isLastPage.
                    if (reviews.size() > 0) {
                        canLoadMore = false;
                        emptyView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        reviewList.setVisibility(View.VISIBLE);
                        if (lastReviewId.isEmpty()) {
                            lastReviewId = reviews.get(reviews.size() - 1).getReviewId();
                            // The old list object is emptied first, then the adapter takes the
                            // parsed list itself, so later addAll calls append to that list.
                            adapter.reviews.clear();
                            adapter.reviews = reviews;
                            adapter.notifyDataSetChanged();

                            //runnable to make the list scroll to a specific item that was clicked
                            if (notificationItemId != null) {
                                // Only the first page is searched, so a notified review that
                                // arrives on a later page is not selected.
                                for (int i = 0; i < reviews.size(); i++) {
                                    if (reviews.get(i).getReviewId().equals(notificationItemId)) {
                                        // Posting queues the selection on the view's thread so it
                                        // runs after the data change above has been handled.
                                        reviewList.post(new UserReviewSelectTask(this, i));
                                        break;
                                    }
                                }
                            }
                        } else {
                            lastReviewId = reviews.get(reviews.size() - 1).getReviewId();
                            adapter.reviews.addAll(reviews);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (reviews.size() == 0 && lastReviewId.isEmpty()) {
                        //if empty response is received
                        canLoadMore = false;
                        // An empty first page shows the empty view instead of the list.
                        reviewList.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page after earlier ones marks the end of the list and leaves
                        // the shown items unchanged.
                        canLoadMore = true;
                        isLastPage = true;
                    }
                } catch (JSONException e) {
                    // A malformed body stops paging and the loading spinner but leaves the visible
                    // views as they were.
                    canLoadMore = false;
                    e.printStackTrace();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

            } else {//other error occured
                // Non-200 response: paging stops and the current list stays visible.
                canLoadMore = false;
                //stop the loading dialog
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(UserReviewActivity.this, R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
