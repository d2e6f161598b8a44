/*
 * Shows the stored user's notifications in a RecyclerView and pages through them with
 * lastNotificationId as a cursor. onCreate wires the views and calls fetchNotifications, which
 * runs NotificationLoadTask when online or shows the error view otherwise. The task maps the
 * response's JSON array with Gson; a first page replaces the adapter's list, later pages are
 * appended, and the cursor moves to the last id received. canLoadMore, loading and the scroll
 * counters are plain fields that other code reads and changes through the static getters and
 * setters.
 */
package com.org.xperto.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.common.NetworkUtils;
import com.google.gson.Gson;

import app.listeners.NotificationClickListener;
import app.listeners.NotificationScrollListener;
import app.listeners.NotificationTypeToken;
import app.redeem.NotificationAdapter;
import app.decor.ProgressSpinnerDialog;
import app.network.ApiClient;
import app.model.ApiResponse;
import app.model.Notification;
import app.util.CommonUtils;
import app.animation.RecentSearchPrefs;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationActivity extends AppCompatActivity {

    public ProgressSpinnerDialog progressDialog;
    public RecyclerView notificationList;
    public LinearLayoutManager layoutManager;
    public NotificationAdapter adapter;
    public String userId;
    /**
     * Starts true; every response path sets it false except an empty page received after the
     * cursor was set, which sets it true.
     */
    public boolean canLoadMore = true;
    /**
     * Set true only by NotificationLoadTask after an empty later page; within this class only
     * setLoading can set it back to false.
     */
    public boolean loading = false;
    /**
     * Scroll position counters, written only through the static setters and read here only through
     * the static getters.
     */
    public int totalItemCount, firstVisibleItem, visibleItemCount;
    /**
     * Pagination cursor: empty before the first page, then the id of the last notification
     * received; whether it is empty tells the task if a page is the first.
     */
    public String lastNotificationId = "";

    public RelativeLayout networkErrorView;
    public RelativeLayout emptyView;
    public Button tryAgainButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Fabric.with(this, new Crashlytics());

        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView titleView = toolbar.findViewById(R.id.pageTitle);
        CommonUtils.setupToolbar(titleView, "Notifications", this, toolbar, false).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Notifications are always requested for the stored user; no user id is taken from the
        // intent.
        userId = RecentSearchPrefs.getInstance(this).getString("userId");
        progressDialog = new ProgressSpinnerDialog(this);
        networkErrorView = findViewById(R.id.rlNetworkErrorView);
        tryAgainButton = findViewById(R.id.tryAgainBtn);
        emptyView = findViewById(R.id.emptyResourceFile);
        CustomTextView textView = findViewById(R.id.tvEmptyText);

        notificationList = findViewById(R.id.notificationRecyclerView);
        notificationList.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notificationList.setLayoutManager(layoutManager);
        notificationList.setNestedScrollingEnabled(false);
        adapter = new NotificationAdapter(this);
        notificationList.setAdapter(adapter);
        // The list stays hidden until a non-empty page arrives.
        notificationList.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        tryAgainButton.setOnClickListener(new NotificationClickListener(this));
        notificationList.addOnScrollListener(new NotificationScrollListener(this));
        // The first request goes out with the cursor still empty.
        fetchNotifications();

    }

    /**
     * The home arrow enabled in onCreate acts as back; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * When NetworkUtils.isNetworkAvailable(this) is false no request is made, and only the network error view stays visible.
     */
    public final void fetchNotifications() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The current cursor is sent, so each further call after a page asks for the next
            // page.
            new NotificationLoadTask().execute(userId, lastNotificationId);
        } else {
            emptyView.setVisibility(View.GONE);
            notificationList.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches one page for a user id and cursor off the main thread, then applies it to the views
     * and paging state on the main thread.
     */
    public class NotificationLoadTask extends AsyncTask<String, Void, ApiResponse> {

        @Override
        public ApiResponse doInBackground(String... data) {
            // data[0] is userId and data[1] the cursor, e.g. userId=u1&notificationId= for the
            // first page.
            String url = String.format("https://api.backend.example/users/notification?userId=%s&notificationId=%s", data[0], data[1]);
            return ApiClient.get(url, NotificationActivity.this);
        }


        @SuppressLint("ResourceAsColor")
        @Override
        public void onPostExecute(ApiResponse response) {
            if (response.getResponseCode() == 200) {
                try {
                    JSONArray jsonArray = new JSONArray(response.getResponseBody());

                    // The element type from NotificationTypeToken, built with this task, lets Gson
                    // produce a List of Notification instead of untyped maps.
                    Type itemType = new NotificationTypeToken(this).getType();
                    List<Notification> notifications = new Gson().fromJson(jsonArray.toString(), itemType);


                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Cleared first, so that only the empty-later-page branch below turns paging
                    // back on.
                    canLoadMore = false;
                    if (notifications.size() > 0) {
                        networkErrorView.setVisibility(View.GONE);
                        notificationList.setVisibility(View.VISIBLE);

                        // First page replaces the list, later pages are appended
                        if (lastNotificationId.isEmpty()) {
                            // The cursor becomes the last item's id, so a first page ending in id
                            // n20 makes the next request send notificationId=n20; this page's list
                            // object itself becomes the adapter's list, and later pages are added
                            // into it.
                            lastNotificationId = notifications.get(notifications.size() - 1).getNotificationId();
                            adapter.notifications = notifications;
                            adapter.notifyDataSetChanged();
                        } else {
                            lastNotificationId = notifications.get(notifications.size() - 1).getNotificationId();
                            adapter.notifications.addAll(notifications);
                            adapter.notifyDataSetChanged();
                        }

                    } else if (notifications.size() == 0 && lastNotificationId.isEmpty()) {
                        // An empty first page means the user has no notifications, so only the
                        // empty view is shown.
                        notificationList.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page after the cursor was set leaves the list unchanged and
                        // sets both flags true.
                        canLoadMore = true;
                        loading = true;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body stops paging and leaves the current list and views
                    // unchanged.
                    canLoadMore = false;

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                // A non-200 status also stops paging, and the list keeps whatever it showed.
                canLoadMore = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(NotificationActivity.this, R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Static accessors expose the paging fields and views to any code holding an instance; each
     * setter returns the value it stored.
     */
    public static int getTotalItemCount(NotificationActivity a) {
        return a.totalItemCount;
    }

    public static void fetchNotificationsFor(NotificationActivity a) {
        a.fetchNotifications();
    }

    public static RecyclerView getNotificationList(NotificationActivity a) {
        return a.notificationList;
    }

    public static String getLastNotificationId(NotificationActivity a) {
        return a.lastNotificationId;
    }

    public static NotificationAdapter getAdapter(NotificationActivity a) {
        return a.adapter;
    }

    public static RelativeLayout getEmptyView(NotificationActivity a) {
        return a.emptyView;
    }

    public static LinearLayoutManager getLayoutManager(NotificationActivity a) {
        return a.layoutManager;
    }

    public static int getFirstVisibleItem(NotificationActivity a) {
        return a.firstVisibleItem;
    }

    public static int getVisibleItemCount(NotificationActivity a) {
        return a.visibleItemCount;
    }

    public static boolean isCanLoadMore(NotificationActivity a) {
        return a.canLoadMore;
    }

    public static boolean isLoading(NotificationActivity a) {
        return a.loading;
    }

    public static ProgressSpinnerDialog getProgressDialog(NotificationActivity a) {
        return a.progressDialog;
    }

    public static RelativeLayout getNetworkErrorView(NotificationActivity a) {
        return a.networkErrorView;
    }

    public static int setTotalItemCount(NotificationActivity a, int value) {
        a.totalItemCount = value;
        return value;
    }

    public static int setFirstVisibleItem(NotificationActivity a, int value) {
        a.firstVisibleItem = value;
        return value;
    }

    public static int setVisibleItemCount(NotificationActivity a, int value) {
        a.visibleItemCount = value;
        return value;
    }

    public static String setLastNotificationId(NotificationActivity a, String value) {
        a.lastNotificationId = value;
        return value;
    }

    public static boolean setCanLoadMore(NotificationActivity a, boolean value) {
        a.canLoadMore = value;
        return value;
    }

    public static boolean setLoading(NotificationActivity a, boolean value) {
        a.loading = value;
        return value;
    }
}
