/*
 * Shows the accounts that a user follows, for the "userId" intent extra. onCreate builds the list
 * with a divider, spacing and a fade animator, then calls loadFollowing. loadFollowing starts
 * LoadFollowingTask when the network is available and otherwise shows the network-error panel. The
 * task fetches the whole list in one request, with no paging. onPostExecute then replaces the
 * adapter's data or shows the empty panel reading "0 following".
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.animation.FadeItemAnimator;
import app.decor.ColorDivider;
import app.decor.FixedSizeProvider;
import app.decor.FixedSpacingProvider;
import app.decor.ProgressSpinnerDialog;
import app.decor.SpacingItemDecoration;
import app.listeners.UserFollowingClickListener;
import app.listeners.UserFollowingTypeToken;
import app.model.ApiResponse;
import app.network.ApiClient;
import app.redeem.FollowAdapter;
import app.util.CommonUtils;

import app.common.NetworkUtils;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Following list of user.
 *
 */

public class UserFollowingActivity extends AppCompatActivity {

    public RelativeLayout emptyView, networkErrorView;
    public CustomTextView emptyText;
    public RecyclerView followingRecyclerView;
    public FollowAdapter followingAdapter;
    public Button retryButton;
    public String userId;

    /**
     * Starts null; onPostExecute dismisses it on every outcome, but only when it is set and
     * showing.
     */
    public ProgressSpinnerDialog progressDialog;

    @Override
    public void onBackPressed() {
        // Back presses, including the Up button, go to ExitHandler.exit() and do not call the
        // default back handling.
        ExitHandler.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_followes);
        Fabric.with(this,new Crashlytics());
        userId = getIntent().getStringExtra("userId");

        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView titleView = toolbar.findViewById(R.id.pageTitle);
        CommonUtils.setupToolbar(titleView, "Following", this, toolbar,false).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        networkErrorView = findViewById(R.id.rlNetworkErrorView);
        retryButton = findViewById(R.id.tryAgainBtn);

        emptyView = findViewById(R.id.emptyResourceFile);
        emptyText = findViewById(R.id.tvEmptyText);
        followingRecyclerView = findViewById(R.id.rvUserFollowRecyclerView);
        followingRecyclerView.setHasFixedSize(false);

        LinearLayoutManager followingLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        // 1 is LinearLayoutManager.VERTICAL, so this repeats the constructor's orientation.
        followingLayoutManager.setOrientation(1);
        followingRecyclerView.setLayoutManager(followingLayoutManager);
        followingRecyclerView.setNestedScrollingEnabled(false);

        // The colour, size and spacing providers are all set on the builder before the
        // SpacingItemDecoration is built from it.
        SpacingItemDecoration.SpacingBuilder spacingBuilder = new SpacingItemDecoration.SpacingBuilder(this);
        int color = ContextCompat.getColor(this, R.color.dividerColor);
        spacingBuilder.colorProvider = new ColorDivider(spacingBuilder, color);
        // getDimensionPixelSize turns the dimension resource into a whole number of pixels.
        spacingBuilder.sizeProvider = new FixedSizeProvider(spacingBuilder, spacingBuilder.resources.getDimensionPixelSize(R.dimen.one_1px));
        spacingBuilder.spacingProvider = new FixedSpacingProvider(spacingBuilder, spacingBuilder.resources.getDimensionPixelSize(R.dimen.ten_10dp), spacingBuilder.resources.getDimensionPixelSize(R.dimen.ten_10dp));
        followingRecyclerView.addItemDecoration(new SpacingItemDecoration(spacingBuilder));
        followingRecyclerView.setItemAnimator(new FadeItemAnimator());

        followingAdapter = new FollowAdapter(this);
        followingRecyclerView.setAdapter(followingAdapter);

        // All panels stay hidden until the response or the offline check picks one.
        emptyView.setVisibility(View.GONE);
        followingRecyclerView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        emptyText.setText("0 following");

        retryButton.setOnClickListener(new UserFollowingClickListener(this));

        loadFollowing();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final void loadFollowing() {
        // When offline, no task starts; only the network-error panel becomes visible.
        if (NetworkUtils.isNetworkAvailable(UserFollowingActivity.this)) {
            new LoadFollowingTask().execute();
        } else {
            emptyView.setVisibility(View.GONE);
            followingRecyclerView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    public class LoadFollowingTask extends AsyncTask<String, Void, ApiResponse> {

        @Override
        public ApiResponse doInBackground(String... params) {
            // Runs off the main thread and sends only the viewed user's id, so every call fetches
            // the full list again.
            return ApiClient
                    .getWithBearerAuth(String.format
                                    ("https://api.qa-platform.example/users/followingList?userId=%s",
                                            userId),
                            UserFollowingActivity.this);
        }

        @Override
        public void onPostExecute(ApiResponse apiResponse) {
            // Only status 200 is parsed; other codes dismiss the dialog and show a toast.
            if (apiResponse.getResponseCode() == 200) {
                try {
                    JSONArray jsonArray = new JSONArray(apiResponse.getResponseBody());
                    // The token gives Gson the list's generic element type, which erasure would
                    // otherwise lose.
                    Type listType = new UserFollowingTypeToken(this).getType();
                    // A raw List is assigned straight to the adapter's following field below.
                    List userFollowing = new Gson().fromJson(jsonArray.toString(), listType);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (userFollowing.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        followingRecyclerView.setVisibility(View.VISIBLE);
                        FollowAdapter adapter = followingAdapter;
                        // The old list is emptied first, then the field is pointed at the parsed
                        // list itself, so adapter.following must be non-null here.
                        adapter.following.clear();
                        adapter.following = userFollowing;
                        // tell the adapter's observers that the whole data set changed
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result shows the "0 following" empty panel.
                        followingRecyclerView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON array only dismisses the dialog; panels and list
                    // stay as they were.
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(UserFollowingActivity.this, R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
