/*
 * Lists recent questions page by page and opens the answers for a tapped question in a fragment
 * shown over the list. onCreate wires the views and starts the first RecentQuestionsTask. Each
 * finished task stores the last question's id in lastQuestionId, which the next request sends as
 * its cursor, and updates the loading and lastPage flags. The listener classes get the activity
 * and reach its fields through the static getters and setters. onItemClick adds an
 * AnswerListFragment tagged "answer" to the back stack, and onBackPressed pops it and restores the
 * list views.
 */
package com.org.xperto.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.redeem.QuestionAdapter;
import app.decor.ProgressSpinnerDialog;
import app.answers.AnswerListFragment;
import app.listeners.QuestionAddClickListener;
import app.listeners.QuestionBottomNavListener;
import app.listeners.QuestionClickListener;
import app.listeners.QuestionListTypeToken;
import app.listeners.QuestionRefreshListener;
import app.listeners.QuestionScrollListener;
import app.model.ApiResponse;
import app.model.Question;
import app.network.ApiClient;
import app.animation.ActionLogger;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.util.CommonUtils;
import app.common.NetworkUtils;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QuestionActivity extends AppCompatActivity implements QuestionAdapter.QuestionListener {
	public BottomNavigationView bottomNavigation;
	public Button tryAgainButton;
	public SwipeRefreshLayout swipeRefreshLayout;
	public final String tag = QuestionActivity.class.getSimpleName();
	public RecyclerView questionRecyclerView;
	public LinearLayoutManager layoutManager;
	public QuestionAdapter questionAdapter;
	public ProgressSpinnerDialog progressDialog;
	public RelativeLayout questionAvailableLayout;
	/**
	 * Paging cursor. While it is empty, no page has loaded yet and the next result replaces the
	 * adapter's lists. Once it holds an id, the next result is appended.
	 */
	public String lastQuestionId = "";
	public FrameLayout fragmentContainer;
	public RelativeLayout emptyView;
	public RelativeLayout networkErrorView;
	public RelativeLayout askQuestionLayout;
	/**
	 * Starts true, matching the fetch that onCreate issues. Each finished task sets it to false,
	 * except an empty page after earlier pages, which leaves it true together with lastPage.
	 */
	public boolean loading = true;
	public boolean lastPage = false;
	/**
	 * The scroll counts are only stored here through the static setters and read back through the
	 * getters; this class never computes them.
	 */
	public int visibleItemCount;
	public int totalItemCount;
	public int pastVisibleItems;

	public class RecentQuestionsTask extends AsyncTask<String, Void, Object> {
		public RecentQuestionsTask() {
		}

		@Override
		public Object doInBackground(String... params) {
			// On the first page lastQuestionId is empty, so the query ends in "questionId=" with
			// no value.
			return ApiClient.getWithBearerAuth(String.format("https://api.app-backend.example/qa/recent?questionId=%s", QuestionActivity.this.lastQuestionId), QuestionActivity.this);
		}

		@Override
		public void onPostExecute(Object obj) {
			// Runs on the main thread after doInBackground, so the adapter attached in onCreate is
			// already in place when the list is updated.
			ApiResponse apiResponse = (ApiResponse) obj;
			if (apiResponse.getResponseCode() == 200) {
				try {
					// The body is parsed as a JSONArray first, so a body that is not an array
					// throws JSONException and takes the catch path. Gson then maps the array to a
					// list of Question using the type token.
					List list = (List) new Gson().fromJson(new JSONArray(apiResponse.getResponseBody()).toString(), new QuestionListTypeToken(this).getType());
					if (QuestionActivity.this.progressDialog != null && QuestionActivity.this.progressDialog.isShowing()) {
						QuestionActivity.this.progressDialog.dismiss();
					}
					QuestionActivity.this.loading = false;
					if (list.size() > 0) {
						QuestionActivity.this.emptyView.setVisibility(View.GONE);
						QuestionActivity.this.networkErrorView.setVisibility(View.GONE);
						QuestionActivity.this.questionRecyclerView.setVisibility(View.VISIBLE);
						// First page: both adapter lists are set to the received list, and the
						// cursor becomes the last item's id. For example, if ids q1 to q10 arrive,
						// lastQuestionId becomes q10 and the next request sends questionId=q10.
						if (QuestionActivity.this.lastQuestionId.isEmpty()) {
							QuestionActivity.this.lastQuestionId = ((Question) list.get(list.size() - 1)).getQuestionId();
							QuestionAdapter adapter = QuestionActivity.this.questionAdapter;
							adapter.displayedQuestions = list;
							adapter.allQuestions = list;
							adapter.notifyDataSetChanged();
						} else {
							// Later page: the items are appended to displayedQuestions only, and
							// the cursor moves to the new last id.
							QuestionActivity.this.lastQuestionId = ((Question) list.get(list.size() - 1)).getQuestionId();
							QuestionAdapter adapter = QuestionActivity.this.questionAdapter;
							adapter.displayedQuestions.addAll(list);
							adapter.notifyDataSetChanged();
						}
						if (QuestionActivity.this.swipeRefreshLayout.isRefreshing()) {
							QuestionActivity.this.swipeRefreshLayout.setRefreshing(false);
						}
					} else if (list.size() == 0 && QuestionActivity.this.lastQuestionId.isEmpty()) {
						QuestionActivity.this.questionRecyclerView.setVisibility(View.GONE);
						QuestionActivity.this.networkErrorView.setVisibility(View.GONE);
						QuestionActivity.this.emptyView.setVisibility(View.VISIBLE);
						if (QuestionActivity.this.swipeRefreshLayout.isRefreshing()) {
							QuestionActivity.this.swipeRefreshLayout.setRefreshing(false);
						}
					} else {
						// An empty page after earlier pages marks the end. lastPage and loading
						// are both left true, and the cursor is kept.
						QuestionActivity.this.loading = true;
						QuestionActivity.this.lastPage = true;
						if (QuestionActivity.this.swipeRefreshLayout.isRefreshing()) {
							QuestionActivity.this.swipeRefreshLayout.setRefreshing(false);
						}
					}
				} catch (JSONException e) {
					// A malformed body is treated like a failed request: the spinner and the
					// refresh indicator are cleared and a generic error toast is shown.
					e.printStackTrace();
					QuestionActivity.this.loading = false;
					Toast.makeText(QuestionActivity.this, R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
					if (QuestionActivity.this.progressDialog != null && QuestionActivity.this.progressDialog.isShowing()) {
						QuestionActivity.this.progressDialog.dismiss();
					}
					if (QuestionActivity.this.swipeRefreshLayout.isRefreshing()) {
						QuestionActivity.this.swipeRefreshLayout.setRefreshing(false);
					}
				}
			} else {
				// Any status other than 200 clears loading and both indicators, then shows the
				// generic error toast. The list and the cursor are kept.
				QuestionActivity.this.loading = false;
				if (QuestionActivity.this.progressDialog != null && QuestionActivity.this.progressDialog.isShowing()) {
					QuestionActivity.this.progressDialog.dismiss();
				}
				if (QuestionActivity.this.swipeRefreshLayout.isRefreshing()) {
					QuestionActivity.this.swipeRefreshLayout.setRefreshing(false);
				}
				Toast.makeText(QuestionActivity.this, R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Static forwarders for the listener classes that hold this activity. Each getter returns one
	 * field, each setter below writes one field and returns the value written, and
	 * requestRecentQuestions runs fetchRecentQuestions.
	 */
	public static void requestRecentQuestions(QuestionActivity questionActivity) {
		questionActivity.fetchRecentQuestions();
	}

	public static String getLastQuestionId(QuestionActivity questionActivity) {
		return questionActivity.lastQuestionId;
	}

	public static ProgressSpinnerDialog getProgressDialog(QuestionActivity questionActivity) {
		return questionActivity.progressDialog;
	}

	public static RelativeLayout getEmptyView(QuestionActivity questionActivity) {
		return questionActivity.emptyView;
	}

	public static RelativeLayout getNetworkErrorView(QuestionActivity questionActivity) {
		return questionActivity.networkErrorView;
	}

	public static RecyclerView getQuestionRecyclerView(QuestionActivity questionActivity) {
		return questionActivity.questionRecyclerView;
	}

	public static QuestionAdapter getQuestionAdapter(QuestionActivity questionActivity) {
		return questionActivity.questionAdapter;
	}

	public static SwipeRefreshLayout getSwipeRefreshLayout(QuestionActivity questionActivity) {
		return questionActivity.swipeRefreshLayout;
	}

	public static boolean isLoading(QuestionActivity questionActivity) {
		return questionActivity.loading;
	}

	public static boolean isLastPage(QuestionActivity questionActivity) {
		return questionActivity.lastPage;
	}

	public static int getTotalItemCount(QuestionActivity questionActivity) {
		return questionActivity.totalItemCount;
	}

	public static LinearLayoutManager getLayoutManager(QuestionActivity questionActivity) {
		return questionActivity.layoutManager;
	}

	public static int getPastVisibleItems(QuestionActivity questionActivity) {
		return questionActivity.pastVisibleItems;
	}

	public static int getVisibleItemCount(QuestionActivity questionActivity) {
		return questionActivity.visibleItemCount;
	}

	public static String getTag(QuestionActivity questionActivity) {
		return questionActivity.tag;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results delivered to the activity are passed on to every attached fragment, so a
		// fragment that started an activity for a result still receives it.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			fragment.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		// With an empty back stack, the default back handling runs.
		if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
			super.onBackPressed();
		} else if (getSupportFragmentManager().findFragmentByTag("answer") != null) {
			AnswerListFragment answerFragment = new AnswerListFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(answerFragment);
			transaction.commit();
			// Popping the entry undoes the add that onItemClick recorded on the back stack. The
			// title and the list views are then restored by hand, because onItemClick changed them
			// outside the transaction.
			getSupportFragmentManager().popBackStack();
			setPageTitle("Question");
			this.fragmentContainer.setVisibility(View.GONE);
			this.questionAvailableLayout.setVisibility(View.VISIBLE);
			this.askQuestionLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_question);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		CommonUtils.setupToolbar((CustomTextView) toolbar.findViewById(R.id.pageTitle), "Questions", this, toolbar, false).setDisplayHomeAsUpEnabled(true);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.QuestionActivityRelative);
		this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.questionSwipeRefreshLayout);
		this.networkErrorView = (RelativeLayout) findViewById(R.id.rlNetworkErrorView);
		this.tryAgainButton = (Button) findViewById(R.id.tryAgainBtn);
		this.emptyView = (RelativeLayout) findViewById(R.id.emptyResourceFile);
		this.progressDialog = new ProgressSpinnerDialog(this);
		this.questionAvailableLayout = (RelativeLayout) findViewById(R.id.rlQuestionAvailable);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llQuestionNotAvailable);
		this.askQuestionLayout = (RelativeLayout) findViewById(R.id.rlaskQuestion);
		CustomTextView customTextView = (CustomTextView) findViewById(R.id.tvQuestionCategoryLabel);
		this.fragmentContainer = (FrameLayout) findViewById(R.id.reviewFilterFragmentContainer2);
		ImageView imageView = (ImageView) findViewById(R.id.ivAddQuestion);
		this.bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_nav_QA);
		SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switchBtn);
		this.questionRecyclerView = (RecyclerView) findViewById(R.id.rvQuestionRecyclerView);
		this.questionRecyclerView.setHasFixedSize(false);
		// Vertical, non-reversed list.
		this.layoutManager = new LinearLayoutManager(this, 1, false);
		this.layoutManager.setOrientation(1);
		this.questionRecyclerView.setLayoutManager(this.layoutManager);
		this.questionRecyclerView.setNestedScrollingEnabled(false);
		this.questionAdapter = new QuestionAdapter(this);
		this.questionAdapter.listener = this;
		// The request runs in the background, and its result is posted to the main thread after
		// onCreate returns. Setting the adapter a few lines below therefore still happens before
		// the list is filled.
		fetchRecentQuestions();
		this.questionRecyclerView.setAdapter(this.questionAdapter);
		this.askQuestionLayout.setOnClickListener(new QuestionAddClickListener(this));
		this.tryAgainButton.setOnClickListener(new QuestionClickListener(this));
		this.swipeRefreshLayout.setColorSchemeColors(-16777216, -65536, -16711936);
		this.swipeRefreshLayout.setNestedScrollingEnabled(false);
		this.swipeRefreshLayout.setRefreshing(false);
		this.swipeRefreshLayout.setOnRefreshListener(new QuestionRefreshListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Only this one item id is handled here, by logging and running the same back handling as
		// the back key; every other item goes to the default handling.
		if (menuItem.getItemId() != 16908332) {
			return super.onOptionsItemSelected(menuItem);
		}
		ActionLogger.track("QuestionActivity");
		onBackPressed();
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The scroll listener is added and the bottom navigation listener is set again on every
		// resume, each holding this activity.
		this.questionRecyclerView.addOnScrollListener(new QuestionScrollListener(this));
		this.bottomNavigation.setOnNavigationItemSelectedListener(new QuestionBottomNavListener(this));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Checking the question item on every start keeps the bottom bar on this screen's entry
		// after the user returns from another screen.
		this.bottomNavigation.getMenu().findItem(R.id.bottom_nav_question2).setChecked(true);
	}

	public final void fetchRecentQuestions() {
		// Without a network no task starts and no spinner shows. A message is shown on the
		// question layout instead, and the loading flag is left as it was.
		if (NetworkUtils.isNetworkAvailable(this)) {
			this.progressDialog.show();
			new RecentQuestionsTask().execute(new String[0]);
			return;
		}
		NetworkUtils.showNoNetworkMessage(this.questionAvailableLayout, this);
	}

	/**
	 * Setting this back to empty makes the next fetch replace the adapter's lists instead of
	 * appending to them.
	 */
	public static String setLastQuestionId(QuestionActivity questionActivity, String lastQuestionId) {
		questionActivity.lastQuestionId = lastQuestionId;
		return lastQuestionId;
	}

	public static boolean setLastPage(QuestionActivity questionActivity, boolean lastPage) {
		questionActivity.lastPage = lastPage;
		return lastPage;
	}

	public static int setVisibleItemCount(QuestionActivity questionActivity, int visibleItemCount) {
		questionActivity.visibleItemCount = visibleItemCount;
		return visibleItemCount;
	}

	public void setPageTitle(String title) {
		((CustomTextView) ((Toolbar) findViewById(R.id.toolbar)).findViewById(R.id.pageTitle)).setText(title);
	}

	public static boolean setLoading(QuestionActivity questionActivity, boolean loading) {
		questionActivity.loading = loading;
		return loading;
	}

	public static int setPastVisibleItems(QuestionActivity questionActivity, int pastVisibleItems) {
		questionActivity.pastVisibleItems = pastVisibleItems;
		return pastVisibleItems;
	}

	public static int setTotalItemCount(QuestionActivity questionActivity, int totalItemCount) {
		questionActivity.totalItemCount = totalItemCount;
		return totalItemCount;
	}

	/**
	 * Shows the answers for the tapped question. The question goes into the fragment's arguments
	 * as a Serializable with "type" 2, and the fragment is added under the tag "answer", which
	 * onBackPressed looks up.
	 */
	@Override
	public void onItemClick(Question question) {
		// The list is hidden and the fragment container shown.
		this.questionAvailableLayout.setVisibility(View.GONE);
		this.askQuestionLayout.setVisibility(View.GONE);
		findViewById(R.id.reviewFilterFragmentContainer2).setVisibility(View.VISIBLE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putSerializable("question", question);
		bundle.putInt("type", 2);
		transaction.add(R.id.reviewFilterFragmentContainer2, AnswerListFragment.newInstance(bundle), "answer");
		// Recording the add on the back stack lets onBackPressed pop it, and it makes the back
		// stack count non-zero so that the answer branch of onBackPressed is reached.
		transaction.addToBackStack("answer");
		transaction.commit();
	}
}
