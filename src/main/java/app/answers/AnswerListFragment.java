/*
 * Shows one question with a paged list of its answers, which LoadAnswersTask loads from the
 * answers API. The question arrives serialized in the arguments, and onViewCreated fills the
 * header, wires the add-answer, swipe-refresh and scroll listeners, then requests the first page.
 * Paging state lives in public fields shared with those listeners. lastAnswerId is the cursor sent
 * as answerId, and the scroll listener fetches only while both canLoadMore and loading are false.
 * Each response either replaces the list (first page or reset) or appends to it, and moves the
 * cursor to the last answer received.
 */
package app.answers;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.animation.RecentSearchPrefs;
import app.common.NetworkUtils;
import app.model.Answer;
import app.model.ApiResponse;
import app.model.Question;
import app.network.ApiClient;
import app.redeem.AnswerAdapter;

import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.activities.QuestionActivity;
import com.org.xperto.activities.UserQuestionActivity;
import com.org.xperto.customViews.CustomTextView;
import com.org.xperto.customViews.ExpandableTextView;
import com.org.xperto.customViews.MovableFloatingActionButton;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class AnswerListFragment extends Fragment {

    /**
     * AddAnswerClickListener also uses it as the prefix of the action name it logs.
     */
    public final String tag = AnswerListFragment.class.getSimpleName();

    public CustomTextView questionTitleView;

    public ExpandableTextView bodyView;

    public CustomTextView askedByView;

    public CustomTextView timeView;

    public RecyclerView answerRecyclerView;

    public RelativeLayout answersLayout;

    public LinearLayout noAnswersLayout;

    public MovableFloatingActionButton addAnswerFab;

    public Button goToAddAnswerButton;

    public SwipeRefreshLayout swipeRefresh;

    public AnswerAdapter adapter;
    public LinearLayoutManager layoutManager;
    public Question question;

    /**
     * AnswerScrollListener writes these on each downward scroll to test whether the last row is
     * visible.
     */
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    /**
     * Read from the "type" argument. 1 means the host is UserQuestionActivity and 2 means
     * QuestionActivity; any other value leaves the title alone.
     */
    public int sourceType = 0;
    /**
     * Answer id of the last item received. Empty means no page has loaded yet, so the next
     * response replaces the adapter contents.
     */
    public String lastAnswerId = "";
    /**
     * The scroll listener sets it true when it starts a fetch, so further scroll events do not
     * start another until onPostExecute clears it.
     */
    public boolean canLoadMore = true;
    /**
     * Set true together with canLoadMore once a later page comes back empty, which stops the
     * scroll listener from fetching again; refresh clears both.
     */
    public boolean loading = false;

    public AnswerListFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static AnswerListFragment newInstance(Bundle bundle) {
        AnswerListFragment fragment = new AnswerListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            question = (Question) getArguments().getSerializable("question");
            sourceType = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The casts require the host activity to be of the type that matches sourceType.
        if (sourceType == 1) {
            if (((UserQuestionActivity) getActivity()).findViewById(R.id.toolbar) != null)
                ((UserQuestionActivity) getActivity()).setToolbarTitle("Answer");
        } else if (sourceType == 2) {
            ((QuestionActivity) getActivity()).setPageTitle("Answer");
        }

        questionTitleView = (CustomTextView) view.findViewById(R.id.tvQuestionProductTitle);
        answersLayout = (RelativeLayout) view.findViewById(R.id.rlAnswerAvailable);
        noAnswersLayout = (LinearLayout) view.findViewById(R.id.llAnswerNotAvailable);
        goToAddAnswerButton = (Button) view.findViewById(R.id.btnGoToAddAnswer);
        bodyView = (ExpandableTextView) view.findViewById(R.id.tvQuestionBody);
        askedByView = (CustomTextView) view.findViewById(R.id.tvQuestionAskedBy);
        timeView = (CustomTextView) view.findViewById(R.id.tvQuestionTime);
        addAnswerFab = (MovableFloatingActionButton) view.findViewById(R.id.fabAddAnswer);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.answerSwipeRefreshLayout);

        if (question != null) {
            if (question.getProductName() != null && !question.getProductName().isEmpty()) {
                questionTitleView.setVisibility(View.VISIBLE);
                questionTitleView.setText(question.getProductName().trim());
            } else {
                questionTitleView.setVisibility(View.GONE);
            }

            if (question.getQuestionBody() != null && !question.getQuestionBody().isEmpty()) {
                bodyView.setText(question.getQuestionBody());
            }

            if (question.isAnonymous()) {
                askedByView.setText("Anonymous");
            }

            if (!question.isAnonymous() && question.getUserName() != null && !question.getUserName().isEmpty())
                askedByView.setText(question.getUserName());

            // The id is parsed as a UUID and NetworkUtils.toTimestamp turns it into the displayed
            // time. An id that is not in UUID form makes UUID.fromString throw
            // IllegalArgumentException.
            if (question.getQuestionId() != null && !question.getQuestionId().isEmpty()) {
                UUID uuid = UUID.fromString(question.getQuestionId());
                final long timestamp = NetworkUtils.toTimestamp(uuid);
                timeView.setText(NetworkUtils.formatDate(timestamp));
            }
        }

        addAnswerFab.setOnClickListener(new AddAnswerClickListener(this));
        goToAddAnswerButton.setOnClickListener(new AddAnswerClickListener(this));
        swipeRefresh.setOnRefreshListener(new AnswerRefreshListener(this));
        // The recycler view must be assigned before setupAnswerRecyclerView configures it, and the
        // adapter must exist before fetchAnswers, whose response fills it.
        answerRecyclerView = (RecyclerView) view.findViewById(R.id.rvAnswer);
        setupAnswerRecyclerView();
        // lastAnswerId is still empty here, so the first response takes the replace path.
        fetchAnswers(lastAnswerId, false);
    }

    private void setupAnswerRecyclerView() {
        answerRecyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        answerRecyclerView.setLayoutManager(layoutManager);
        answerRecyclerView.setNestedScrollingEnabled(false);
        adapter = new AnswerAdapter(getActivity());
        answerRecyclerView.setAdapter(adapter);

        answerRecyclerView.addOnScrollListener(new AnswerScrollListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 is the one AddAnswerClickListener passes when starting AddAnswerActivity.
        // Only a result with answerCreated set triggers a reload.
        if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("answerCreated", false)) {
                // reset true makes the response replace the list even when the lastAnswerId field
                // is non-empty, so the new answer shows up in a fresh first page instead of being
                // appended.
                fetchAnswers("", true);
                loading = false;
            }
        }
    }

    /**
     * The parameter shadows the lastAnswerId field and is only sent as the cursor; onPostExecute
     * picks replace or append from the field and reset. question must be non-null here. When
     * offline, nothing is fetched and the message appears inside rlAnswerMainContainer.
     */
    public final void fetchAnswers(String lastAnswerId, boolean reset) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new LoadAnswersTask().execute(new String[]{question.getQuestionId(), lastAnswerId, String.valueOf(reset)});
        } else {
            NetworkUtils.showNoNetworkMessage(getView().findViewById(R.id.rlAnswerMainContainer), getActivity());
        }
    }

    /**
     * Raw AsyncTask whose parameters are the question id, the cursor and reset as a string, in
     * that order. Its result is the ApiResponse from ApiClient.
     */
    class LoadAnswersTask extends AsyncTask {
        public boolean reset = false;

        @Override
        public Object doInBackground(Object[] params) {
            // The cast works because execute receives a String[] as its varargs array.
            String[] strings = (String[]) params;
            // Stored on the task so onPostExecute, which runs on the main thread, can read it.
            reset = Boolean.parseBoolean(strings[2]);
            // userId comes from RecentSearchPrefs, and an empty cursor asks for the first page.
            return ApiClient.getWithBearerAuth(String.format("https://api.service.example/qa/list/answer?questionId=%s&userId=%s&answerId=%s", strings[0],
                    RecentSearchPrefs.getInstance(getActivity()).getString("userId"), strings[1]), getActivity());
        }

        @Override
        public void onPostExecute(Object object) {
            ApiResponse response = (ApiResponse) object;
            // Any status other than 200 ends paging and shows a generic error toast.
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    // The body must be a JSON array, and anything else raises JSONException, which
                    // is caught below. The array is re-serialized and handed to Gson with
                    // AnswerListTypeToken to get typed Answer objects.
                    JSONArray answerJsonArray = new JSONArray(response.getResponseBody());
                    Type listType = new AnswerListTypeToken().getType();
                    List<Answer> answerList = new Gson().fromJson(answerJsonArray.toString(), listType);
                    // Cleared first so the scroll listener may request the next page; the
                    // empty-later-page branch below sets it again.
                    canLoadMore = false;
                    if (answerList.size() > 0) {
                        noAnswersLayout.setVisibility(View.GONE);
                        answersLayout.setVisibility(View.VISIBLE);
                        // Example: on first load the cursor is empty and 10 answers arrive, so the
                        // adapter is set to them and lastAnswerId becomes the tenth id. Scrolling
                        // to the end sends that id, 10 more are appended, and the cursor moves to
                        // the twentieth.
                        if (lastAnswerId.isEmpty() || reset) {
                            lastAnswerId = answerList.get(answerList.size() - 1).getAnswerId();
                            adapter.setAnswers(answerList);
                        } else {
                            lastAnswerId = answerList.get(answerList.size() - 1).getAnswerId();
                            adapter.addAnswers(answerList);
                        }
                        // The spinner is stopped on every path so a pull-to-refresh never stays
                        // spinning.
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                    } else if (answerList.size() == 0 && lastAnswerId.isEmpty()) {
                        // An empty first page shows the no-answers layout in place of the list.
                        canLoadMore = false;
                        answersLayout.setVisibility(View.GONE);
                        noAnswersLayout.setVisibility(View.VISIBLE);
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                    } else {
                        // An empty page after earlier pages leaves both flags true, so
                        // AnswerScrollListener stops fetching until a refresh resets them.
                        canLoadMore = true;
                        loading = true;
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    canLoadMore = false;
                    e.printStackTrace();
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                }
            } else {
                canLoadMore = false;
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
                Toast.makeText(getActivity(), R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
