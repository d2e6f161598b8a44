/*
 * Shows the signed-in user's credit redemption history as a vertical list, fetched by a background
 * task from a credits-history endpoint. onCreate hides all three panes (list, empty view, network
 * error view) and starts the first fetch with the user id stored under "userId" in
 * RecentSearchPrefs. The task's onPostExecute picks the one pane to show and hands the parsed list
 * to the adapter. If the activity was opened with a notification item id, it posts a selection
 * task for the matching row. Two static helpers expose the list view and the reload path to code
 * outside the class.
 */
package com.org.xperto.activities;

import android.content.Context;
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

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.redeem.RedeemHistoryAdapter;
import app.listeners.RedeemHistoryClickListener;
import app.listeners.RedeemHistoryTypeToken;
import app.listeners.RedeemHistorySelectTask;
import app.model.ApiResponse;
import app.model.CreditResponse;
import app.network.ApiClient;
import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;
import app.util.CommonUtils;

import app.common.NetworkUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RedeemHistoryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RedeemHistoryAdapter adapter;
    private RelativeLayout networkErrorView;
    private RelativeLayout emptyView;
    private LinearLayoutManager layoutManager;
    private Button tryAgainButton;
    /**
     * Request id from the launching intent's "notificationIntentItemId" extra; it stays null when
     * the extra is absent, and then no row is selected after loading.
     */
    String notificationItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_history);
        notificationItemId = getIntent().getStringExtra("notificationIntentItemId");
        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView titleTextView = toolbar.findViewById(R.id.pageTitle);
        CommonUtils.setupToolbar(titleTextView, "Redeem History", this, toolbar, false).setDisplayHomeAsUpEnabled(true);
        networkErrorView = findViewById(R.id.rlNetworkErrorView);
        tryAgainButton = findViewById(R.id.tryAgainBtn);
        emptyView = findViewById(R.id.emptyResourceFile);
        recyclerView = findViewById(R.id.rvRedeemHistoryRecyclerView);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Repeats the orientation already passed to the constructor, since 1 is the value of
        // LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new RedeemHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        // All three panes start hidden until either the first response or the offline branch below
        // chooses one.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        tryAgainButton.setOnClickListener(new RedeemHistoryClickListener(this));
        // The fetch only starts when NetworkUtils.isNetworkAvailable returns true; otherwise the
        // network error view with its try again button is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The user id becomes params[0] in doInBackground; the second argument, null, is never
            // read there.
            new RedeemHistoryTask().execute(RecentSearchPrefs.getInstance(this).getString("userId"), null);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Records the screen name before closing when the toolbar's up arrow is tapped.
                ActionLogger.track("RedeemHistoryActivity");
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static RecyclerView getRecyclerView(RedeemHistoryActivity a) {
        return a.recyclerView;
    }

    public static void triggerLoad(RedeemHistoryActivity a) {
        a.loadHistory();
    }

    /**
     * Refetches the history. When NetworkUtils.isNetworkAvailable returns false, only the network error view is shown.
     */
    private void loadHistory() {
        if (NetworkUtils.isNetworkAvailable((Context) RedeemHistoryActivity.this)) {
            new RedeemHistoryTask().execute(RecentSearchPrefs.getInstance(this).getString("userId"), null);
        } else {
            // Unlike the offline branch in onCreate, this also hides the list and empty view,
            // because a reload can follow a load that already showed one of them.
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs off the main thread and returns the ApiResponse, and
     * onPostExecute gets it on the main thread, where views may be changed.
     */
    public class RedeemHistoryTask extends AsyncTask {
        public final RedeemHistoryActivity outer = RedeemHistoryActivity.this;

        @Override
        protected Object doInBackground(Object[] params) {
            // String.format puts params[0] into the query with %s, so a null user id would be sent
            // as the text "null".
            return ApiClient.getWithBearerAuth(String.format("https://api.service.example/users/credits/history?userId=%s", params[0]), RedeemHistoryActivity.this);
        }

        @Override
        protected void onPostExecute(Object o) {
            final ApiResponse apiResponse = (ApiResponse) o;
            // Any status other than 200 leaves every pane as it was and only shows a long toast.
            if (apiResponse.getResponseCode() == 200) {
                try {
                    JSONArray response = new JSONArray(apiResponse.getResponseBody());
                    if(response.length()>0) {
                        Type listType = new RedeemHistoryTypeToken(this).getType();
                        // The type token's Type tells Gson to build CreditResponse elements rather
                        // than generic maps.
                        List<CreditResponse> newList = (List<CreditResponse>) new Gson().fromJson(response.toString(), listType);
                        emptyView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Replaces the adapter's list instead of appending, so each fetch shows
                        // the whole history.
                        adapter.items = newList;
                        adapter.notifyDataSetChanged();

                        if(notificationItemId!=null){
                            // Linear scan where the first matching request id wins; for example, a
                            // match at index 3 posts RedeemHistorySelectTask(this, 3) and stops
                            // the loop.
                            for(int i=0;i<newList.size();i++){
                                CreditResponse item = newList.get(i);
                                if(item.getRequestId().equals(notificationItemId)){
                                    // post queues the selection on the view's message queue, so it
                                    // runs after the current main-thread work, including the
                                    // notifyDataSetChanged above.
                                    recyclerView.post(
                                        new RedeemHistorySelectTask(this, i)
                                    );
                                    break;
                                }
                            }
                        }
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                        networkErrorView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A malformed body is only printed; the panes keep whatever state they had.
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(RedeemHistoryActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }
}
