/*
 * Shows a paged list of answers by the user whose id arrives in the "userId" intent extra.
 * onCreate wires the views and hands the activity to the retry, scroll and select helpers, then
 * calls loadAnswers. loadAnswers either starts a LoadAnswersTask or shows the network-error panel
 * when offline. The task fetches one page in the background, using lastAnswerId as the cursor.
 * onPostExecute parses the page with Gson, replaces the adapter's list on the first page or
 * appends on later ones, and moves lastAnswerId to the last answer received.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.animation.RecentSearchPrefs;
import app.decor.ProgressSpinnerDialog;
import app.listeners.UserAnswerClickListener;
import app.listeners.UserAnswerScrollListener;
import app.listeners.UserAnswerSelectTask;
import app.listeners.UserAnswerTypeToken;
import app.model.Answer;
import app.model.ApiResponse;
import app.network.ApiClient;
import app.redeem.AnswerAdapter;
import app.util.CommonUtils;

import app.common.NetworkUtils;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * List of answer user has answered.
 *
 */
public class UserAnswerActivity extends AppCompatActivity {

    public RelativeLayout emptyView, networkErrorView;
    public CustomTextView emptyText;
    public RecyclerView answersRecyclerView;
    public AnswerAdapter answerAdapter;
    public Button retryButton;
    public String userId;
    public String notificationItemId;

    public LinearLayoutManager layoutManager;
    public int answerCount;
    /**
     * Starts null; onPostExecute dismisses it on every outcome, but only when it is set and
     * showing.
     */
    public ProgressSpinnerDialog progressDialog;
    public int scrollPosition;
    public int pageNumber;
    /**
     * Starts true and is set false by any response, except that an empty later page sets it back
     * to true.
     */
    public boolean isFirstLoad = true;
    // id of the last loaded answer, sent to the server as the paging cursor
    public String lastAnswerId = "";
    /**
     * Set true only when a page after the first comes back empty.
     */
    public boolean reachedEnd = false;

    @Override
    public void onBackPressed() {
        // Back presses, including the toolbar Up button routed through onOptionsItemSelected, go
        // to ExitHandler.exit() and do not call the default back handling.
        ExitHandler.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_answer);
        Fabric.with(this, new Crashlytics());
        userId = getIntent().getStringExtra("userId");
        // getStringExtra returns null when the launching intent lacks this extra, and the
        // auto-select step in onPostExecute is then skipped.
        notificationItemId = getIntent().getStringExtra("notificationIntentItemId");

        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView titleView = toolbar.findViewById(R.id.pageTitle);
        // The Up arrow is enabled so taps on it reach onOptionsItemSelected as android.R.id.home.
        CommonUtils.setupToolbar(titleView, "Answers", this, toolbar, false).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        networkErrorView = findViewById(R.id.rlNetworkErrorView);
        retryButton = findViewById(R.id.tryAgainBtn);

        emptyView = findViewById(R.id.emptyResourceFile);
        emptyText = findViewById(R.id.tvEmptyText);
        answersRecyclerView = findViewById(R.id.rvUserAnswerRecyclerView);
        answersRecyclerView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        // 1 is LinearLayoutManager.VERTICAL, so this repeats the orientation given to the
        // constructor.
        layoutManager.setOrientation(1);
        answersRecyclerView.setLayoutManager(layoutManager);
        answersRecyclerView.setNestedScrollingEnabled(false);

        answerAdapter = new AnswerAdapter(this);
        answersRecyclerView.setAdapter(answerAdapter);

        // All three panels stay hidden until a response or the offline check decides which one to
        // show.
        emptyView.setVisibility(View.GONE);
        answersRecyclerView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        emptyText.setText("No answer available");

        retryButton.setOnClickListener(new UserAnswerClickListener(this));
        answersRecyclerView.addOnScrollListener(new UserAnswerScrollListener(this));

        // The first request goes out with lastAnswerId still empty, which onPostExecute treats as
        // the first page.
        loadAnswers();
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

    public final void loadAnswers() {
        // When offline, no task starts; only the network-error panel is made visible.
        if (NetworkUtils.isNetworkAvailable(UserAnswerActivity.this)) {
            new LoadAnswersTask().execute();
        } else {
            emptyView.setVisibility(View.GONE);
            answersRecyclerView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    public class LoadAnswersTask extends AsyncTask<String, Void, ApiResponse> {
        public final UserAnswerActivity activity = UserAnswerActivity.this;

        @Override
        public ApiResponse doInBackground(String... params) {
            // Runs off the main thread. The query carries the userId stored in RecentSearchPrefs,
            // the viewed user's id and the paging cursor, inserted by String.format without URL
            // encoding.
            return ApiClient
                    .getWithBearerAuth(String.format
                                    ("https://api.qa-platform.example/users/answerList?visitorId=%s&userId=%s&answerId=%s",
                                            RecentSearchPrefs.getInstance(UserAnswerActivity.this).getString("userId"), userId, lastAnswerId),
                            UserAnswerActivity.this);
        }

        @Override
        public void onPostExecute(ApiResponse apiResponse) {
            // Only status 200 is parsed; any other code dismisses the dialog and shows a toast.
            if (apiResponse.getResponseCode() == 200) {
                try {
                    // A body that is not a JSON array throws JSONException and lands in the catch
                    // below, which leaves the panels as they were.
                    JSONArray jsonArray = new JSONArray(apiResponse.getResponseBody());
                    // The token supplies the generic List<Answer> type, which Gson cannot recover
                    // from List.class because of type erasure.
                    Type listType = new UserAnswerTypeToken(this).getType();
                    List<Answer> userAnswers = new Gson().fromJson(jsonArray.toString(), listType);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    isFirstLoad = false;
                    // Example: a first page of 20 answers replaces the list and sets the cursor to
                    // the 20th id. If the next page then returns 0 answers while the cursor is
                    // set, the last branch marks the end.
                    if (userAnswers.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        answersRecyclerView.setVisibility(View.VISIBLE);

                        if (lastAnswerId.isEmpty()) {
                            lastAnswerId = userAnswers.get(userAnswers.size() - 1).getAnswerId();
                            answerAdapter.setAnswers(userAnswers);
                            // Only the first page is searched for the notified answer. The
                            // position of the first match is posted so the selection runs later on
                            // the UI thread, after setAnswers has returned.
                            if (notificationItemId != null) {
                                for (int i = 0; i < userAnswers.size(); i++) {
                                    if (userAnswers.get(i).getAnswerId().equals(notificationItemId)) {
                                        answersRecyclerView.post(new UserAnswerSelectTask(this, i));
                                        break;
                                    }
                                }
                            }
                        } else {
                            lastAnswerId = userAnswers.get(userAnswers.size() - 1).getAnswerId();
                            // Later pages are appended, and the cursor already points past them
                            // for the next request.
                            answerAdapter.addAnswers(userAnswers);
                        }
                    } else if (userAnswers.size() == 0 && lastAnswerId.isEmpty()) {
                        isFirstLoad = false;
                        answersRecyclerView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        isFirstLoad = true;
                        reachedEnd = true;
                    }
                } catch (JSONException e) {
                    // A parse failure shows no toast and changes no panel.
                    e.printStackTrace();
                    isFirstLoad = false;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                isFirstLoad = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(UserAnswerActivity.this, R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
