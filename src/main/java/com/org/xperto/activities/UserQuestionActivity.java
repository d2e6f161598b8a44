package com.org.xperto.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import app.answers.AnswerListFragment;
import app.decor.ProgressSpinnerDialog;
import app.listeners.UserQuestionClickListener;
import app.listeners.UserQuestionListToken;
import app.listeners.UserQuestionScrollListener;
import app.listeners.UserQuestionSelectRunnable;
import app.model.ApiResponse;
import app.model.Question;
import app.network.ApiClient;
import app.redeem.QuestionAdapter;

import app.common.NetworkUtils;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

//contains the list of all the latest questions of the user
public class UserQuestionActivity extends AppCompatActivity implements QuestionAdapter.QuestionListener {
    public RecyclerView questionList;//to display the questions of the user
    public String userId;//contains the id of the user
    public String notificationItemId;//contains the id of the questions to be shown that was clicked in the notification view

    public QuestionAdapter adapter;//adapter to display the list of questions
    public ProgressSpinnerDialog loadingDialog;//loading spinner
    public RelativeLayout emptyView, networkErrorView;//error views
    public CustomTextView emptyText;//text to display in case no question is available

    public Button retryButton;//button to retry fetching the questions if there was a problem with the app
    public String lastQuestionId = "";//the last question id that was loaded

    public LinearLayoutManager layoutManager;//the layout manager used by the recyclerview
    public boolean canLoadMore = true;
    public boolean isLastPage = false;
    public int totalItemCount;
    public int pastVisibleItems, visibleItemCount;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in this list is handed the same requestCode, resultCode and data,
        // whichever one started the request.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) { //check if the fragment manager has something in the stack or not
            // When the back stack is non-empty but nothing is tagged "answer", back does nothing
            // at all: no pop and no finish.
            if (getSupportFragmentManager().findFragmentByTag("answer") != null) {
                AnswerListFragment fragment1 = new AnswerListFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(fragment1);
                ft.commit();
                getSupportFragmentManager().popBackStack();
                setToolbarTitle("Question");
                findViewById(R.id.frameLayoutAnswer).setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_question);
        Fabric.with(this, new Crashlytics());
        //initialize the user id and notification item id
        userId = getIntent().getStringExtra("userId");
        notificationItemId = getIntent().getStringExtra("notificationIntentItemId");


        //toolbar where the screen title is displayed
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((CustomTextView) toolbar.findViewById(R.id.pageTitle)).setText("Questions");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        networkErrorView = (RelativeLayout) findViewById(R.id.rlNetworkErrorView);
        retryButton = (Button) findViewById(R.id.tryAgainBtn);
        emptyView = (RelativeLayout) findViewById(R.id.emptyResourceFile);

        emptyText = (CustomTextView) findViewById(R.id.tvEmptyText);

        //the recyclerview to display the questions

        questionList = (RecyclerView) findViewById(R.id.rvUserQuestionRecyclerView);
        questionList.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(1);
        questionList.setLayoutManager(layoutManager);//set the layout manager to the list

        questionList.setNestedScrollingEnabled(false);

        adapter = new QuestionAdapter(this); //setup a new question adapter for the recyclerview
        questionList.setAdapter(adapter);
        adapter.listener = this;

        //make the views invisible
        emptyView.setVisibility(View.GONE);
        // The list and both state views start hidden; the first response, or the offline branch of
        // loadQuestions, decides which one appears.
        questionList.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        emptyText.setText("No question available");
        //set listener to the button
        retryButton.setOnClickListener(new UserQuestionClickListener(this));

        //listener for the scrolling of the list
        questionList.addOnScrollListener(new UserQuestionScrollListener(this));//listener for scrolls on the list

        //to load the questions
        loadQuestions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    //method to load questionlist
    public final void loadQuestions() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            //if there is internet connection
            new UserQuestionActivity.QuestionFetchTask()
                    .execute();
        } else {
            //no internet connection
            emptyView.setVisibility(View.GONE);
            questionList.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);

        }
    }

    public void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        CustomTextView t = (CustomTextView) toolbar.findViewById(R.id.pageTitle);
        t.setText(title);
    }
    /**
     * Fetches one page after lastQuestionId. doInBackground runs off the main thread and
     * onPostExecute runs on it, so all view and adapter changes stay on the main thread.
     */
    public class QuestionFetchTask extends AsyncTask {
        public final UserQuestionActivity activity = UserQuestionActivity.this;

        @SuppressLint("ResourceAsColor")
        @Override
        public void onPostExecute(Object o) {

            ApiResponse apiResponse = (ApiResponse) o;
            if (apiResponse.getResponseCode() == 200) {
                try {
                    // Parsing into a JSONArray first sends any body that is not a JSON array to
                    // the catch below instead of into gson.
                    JSONArray questionArray = new JSONArray(apiResponse.getResponseBody());
                    Type type = new UserQuestionListToken(this).getType();
                    Gson gson = new Gson();
                    List<Question> questions = gson.fromJson(questionArray.toString(), type);

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Cleared for every 200 response, including an empty first page; only the
                    // final else sets it back to true.
                    canLoadMore = false;

                    if (questions.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        questionList.setVisibility(View.VISIBLE);
                        if (lastQuestionId.isEmpty()) {
                            lastQuestionId = questions.get(questions.size() - 1).getQuestionId();
                            // The first page replaces the adapter data. displayedQuestions and
                            // allQuestions point at the same list object, so pages appended later
                            // show up through both fields.
                            adapter.displayedQuestions = questions;
                            adapter.allQuestions = questions;
                            adapter.notifyDataSetChanged();

                            //runnable to make the list scroll to a specific item that was clicked
                            if (notificationItemId != null) {
                                // Only the first page is searched, so a notified question that
                                // arrives on a later page is never scrolled to.
                                for (int i = 0; i < questions.size(); i++) {
                                    if (questions.get(i).getQuestionId().equals(notificationItemId)) {
                                        // Posted to the list rather than run now, so it runs after
                                        // this callback and the data change above.
                                        questionList.post(new UserQuestionSelectRunnable(this, i));
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Later pages append and move the cursor to their last id. For
                            // example, a page ending in q40 makes the next request ask for
                            // questionId=q40.
                            lastQuestionId = questions.get(questions.size() - 1).getQuestionId();
                            adapter.displayedQuestions.addAll(questions);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (questions.size() == 0 && lastQuestionId.isEmpty()) {
                        //if empty response is received
                        questionList.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page after earlier data marks the end; isLastPage is set only
                        // here.
                        canLoadMore = true;
                        isLastPage = true;
                    }
                } catch (JSONException e) {

                    e.printStackTrace();

                    canLoadMore = false;
                    //stop the loading dialog
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }

            } else {//other error occurred
                // On a non-200 reply the visible views stay as they were, and only a toast reports
                // it.
                canLoadMore = false;
                //stop the loading dialog
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(UserQuestionActivity.this, R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // lastQuestionId is the paging cursor and is empty on the first request.
            String queryUrl = String.format("https://api.reviews.example/users/questionList?userId=%s&questionId=%s", userId, lastQuestionId);
            return ApiClient.getWithBearerAuth(queryUrl, UserQuestionActivity.this);
        }
    }

    @Override
    public void onItemClick(Question question) {
        // The holder is shown before the fragment is added; onBackPressed hides it again.
        findViewById(R.id.frameLayoutAnswer).setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        bundle.putInt("type",1);
        // "answer" is both the tag and the back stack name, and onBackPressed finds the fragment
        // by this tag.
        ft.add(R.id.frameLayoutAnswer, AnswerListFragment.newInstance(bundle), "answer");
        ft.addToBackStack("answer");
        ft.commit();
    }
}
