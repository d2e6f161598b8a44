/*
 * Lists review requests page by page, using the request id of the last item received as a cursor.
 * onCreate sets up the toolbar, bottom navigation, swipe refresh, retry button and scroll
 * listener, and calls loadRequests once. Listeners held in other classes reach back in through the
 * public fields and the static helpers. Each ReviewRequestTask sends lastRequestId; its
 * onPostExecute either replaces the adapter's list (empty cursor) or appends to it, moves the
 * cursor, and updates canLoadMore and reachedEnd. On a parsed 200 response, on a JSONException and
 * on any other status, it stops the refresh spinner and dismisses the loading dialog if it is
 * showing.
 */
package com.org.xperto.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.redeem.ReviewRequestAdapter;
import app.decor.ProgressSpinnerDialog;
import app.listeners.ReviewRequestTypeToken;
import app.listeners.ReviewRequestNavListener;
import app.listeners.ReviewRequestRefreshListener;
import app.listeners.ReviewRequestScrollListener;
import app.listeners.ReviewRequestSearchListener;
import app.model.ApiResponse;
import app.model.CommentInfo;
import app.network.ApiClient;
import app.util.CommonUtils;

import app.common.NetworkUtils;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ReviewRequestActivity extends AppCompatActivity {
    private final String tag = ReviewRequestActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private BottomNavigationView bottomNavigation;
    private RelativeLayout emptyView;
    private RelativeLayout networkErrorView;
    private LinearLayoutManager layoutManager;
    private ReviewRequestAdapter adapter;
    private Button tryAgainButton;
    ProgressSpinnerDialog loadingDialog;

    /**
     * Paging cursor: the empty string means no page has arrived yet, so the next non-empty
     * response replaces the adapter's list instead of appending to it.
     */
    public String lastRequestId = "";

    private SwipeRefreshLayout swipeRefresh;
    /**
     * Public so listeners can read them. Every response sets canLoadMore to false, except a later
     * page that comes back empty, which sets both canLoadMore and reachedEnd to true.
     */
    public boolean canLoadMore = true;
    public boolean reachedEnd = false;

    public int previousTotalItemCount, visibleItemCount, firstVisibleItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_request);
        Crashlytics crashlyticsKit = new Crashlytics();
        // Starts the crash reporting kit before the rest of the screen is built.
        Fabric.with(this, crashlyticsKit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        CommonUtils.setupToolbar((CustomTextView) toolbar.findViewById(R.id.pageTitle), "Review Requests", this, toolbar, false).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.reviewRequestRecyclerView);
        loadingDialog = new ProgressSpinnerDialog(this);

        bottomNavigation = findViewById(R.id.revBottomNav);

        // Assumes the navigation view's first child is its menu view, and turns off the library's
        // private mShiftingMode flag through reflection. Items then keep fixed widths and labels
        // instead of shifting on selection.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Restores the accessibility flag once the value has been written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            // If the field does not exist, the loop over items is skipped too and the bar keeps
            // its default shifting behaviour.
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }

        tryAgainButton = findViewById(R.id.tryAgainBtn);
        emptyView = findViewById(R.id.emptyResourceFile);
        networkErrorView = findViewById(R.id.rlNetworkErrorView);
        swipeRefresh = findViewById(R.id.reviewRequestSwipeLayout);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Repeats the vertical orientation given to the constructor; 1 is
        // LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReviewRequestAdapter(this);
        recyclerView.setAdapter(adapter);

        tryAgainButton.setOnClickListener(new ReviewRequestSearchListener(this));
        swipeRefresh.setColorSchemeColors(Color.BLACK, Color.RED, Color.GREEN);
        swipeRefresh.setNestedScrollingEnabled(false);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(new ReviewRequestRefreshListener(this));

        // The first page is requested before the scroll listener is attached.
        loadRequests();
        recyclerView.addOnScrollListener(new ReviewRequestScrollListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow goes through normal back handling, not a direct finish.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The navigation listener is installed again on every resume, replacing any earlier one.
        bottomNavigation.setOnNavigationItemSelectedListener(new ReviewRequestNavListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-marks the review-requests tab as selected each time the activity becomes visible, so
        // returning from another screen does not leave another tab highlighted.
        bottomNavigation.getMenu().findItem(R.id.bottom_nav_reviewReq).setChecked(true);
    }

    public static String getTag(ReviewRequestActivity a) {
        return a.tag;
    }

    public static LinearLayoutManager getLayoutManager(ReviewRequestActivity a) {
        return a.layoutManager;
    }

    public static void refreshRequests(ReviewRequestActivity a) {
        a.loadRequests();
    }

    /**
     * Fetches the page after the current cursor. When NetworkUtils.isNetworkAvailable returns false, only the network error
     * view is shown.
     */
    private void loadRequests() {
        if (NetworkUtils.isNetworkAvailable((Context) ReviewRequestActivity.this)) {
            // The cursor becomes params[0]; on the first call the empty string produces an empty
            // requestId query value.
            new ReviewRequestTask().execute(lastRequestId);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    public class ReviewRequestTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return ApiClient.getWithBearerAuth(String.format("https://api.service.example/reviews/request/list?requestId=%s", params[0]), ReviewRequestActivity.this);
        }

        @Override
        protected void onPostExecute(Object o) {
            final ApiResponse apiResponse = (ApiResponse) o;
            if (apiResponse.getResponseCode() == 200) {
                try {
                    JSONArray response = new JSONArray(apiResponse.getResponseBody());
                    Type listType = new ReviewRequestTypeToken(this).getType();
                    List<CommentInfo> newList = (List<CommentInfo>) new Gson().fromJson(response.toString(), listType);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Cleared after every parsed 200 response; only the empty-later-page branch
                    // below sets it back to true.
                    canLoadMore = false;
                    if (newList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        networkErrorView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        // Example: with the cursor "", a first page of ten items ending in id
                        // "r10" replaces the list and sets the cursor to "r10". A following page
                        // of five is appended, and the cursor moves to that page's last id.
                        if (lastRequestId.isEmpty()) {
                            lastRequestId = newList.get(newList.size() - 1).getRequestId();
                            adapter.requests = newList;
                            adapter.notifyDataSetChanged();
                        } else {
                            lastRequestId = newList.get(newList.size() - 1).getRequestId();
                            // Mutates the list the adapter already holds, which after the first
                            // page is the list Gson returned.
                            adapter.requests.addAll(newList);
                            adapter.notifyDataSetChanged();
                        }

                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    } else if (newList.size() == 0 && lastRequestId.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        canLoadMore = true;
                        reachedEnd = true;
                    }
                    // Also covers the two empty-result branches, since the check above runs only
                    // when items arrived.
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    canLoadMore = false;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            } else {
                // A failed status keeps the cursor and the list, stops both loading indicators and
                // shows a short toast.
                canLoadMore = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                Toast.makeText(ReviewRequestActivity.this, R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
