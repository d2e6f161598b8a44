/*
 * Shows the questions and answers for one product, with two add-question buttons and a switch,
 * each given its own listener. onCreate reads the category and product details from the arguments.
 * onViewCreated wires the views, the adapter and a QuestionAnswerScrollListener, then requests the
 * first page through loadQuestions. LoadQuestionsTask fetches a page by product id and last
 * question id, and onPostExecute either replaces the adapter's lists or appends to the displayed
 * list, keeping lastQuestionId as the cursor. A result for request code 2 that reports a created
 * question reloads from the start, and taps on questions go to the host activity through
 * QuestionSelectListener.
 */
package app.product.reviews;

import android.content.Context;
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;
import com.org.xperto.customViews.MovableFloatingActionButton;

import app.model.ApiResponse;
import app.model.Question;
import app.network.ApiClient;
import app.redeem.QuestionAdapter;

import app.common.NetworkUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QuestionAnswerFragment extends Fragment implements QuestionAdapter.QuestionListener,
        ProductDetailFragment.ProductNameListener {

    /**
     * Static, so one value is shared by every instance and outlives any single fragment; both
     * onProductIdLoaded here and ProductPagerAdapter write it.
     */
    public static String currentFilter;
    /**
     * Paging cursor: empty until a page arrives, then the id of the last question received.
     */
    public String lastQuestionId = "";

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public QuestionAdapter adapter;
    public QuestionSelectListener listener;

    public RelativeLayout availableLayout;
    public LinearLayout notAvailableLayout;

    public SwitchCompat switchButton;
    public CustomTextView categoryLabel;
    public Button goToAddButton;

    public MovableFloatingActionButton addQuestionButton;

    public boolean hasMore = true;
    public boolean isLoading = false;

    public String categoryName, productId, productName, categoryId;
    public int visibleCount, totalCount, firstVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.categoryId = getArguments().getString("categoryId");
            this.productId = getArguments().getString("productId");
            this.productName = getArguments().getString("productName");
            this.categoryName = getArguments().getString("categoryName");
        }
        // The object returned by getActivity() must implement QuestionSelectListener, or this cast
        // throws ClassCastException.
        this.listener = (QuestionSelectListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        availableLayout = view.findViewById(R.id.rlQuestionAvailable);
        notAvailableLayout = view.findViewById(R.id.llQuestionNotAvailable);
        categoryLabel = view.findViewById(R.id.tvQuestionCategoryLabel);
        switchButton = view.findViewById(R.id.switchBtn);
        goToAddButton = view.findViewById(R.id.btnGoToAddQuestion);
        addQuestionButton = view.findViewById(R.id.fabAddQuestion);
        recyclerView = view.findViewById(R.id.rvQuestionRecyclerView);

        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new QuestionAdapter(getActivity());
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new QuestionAnswerScrollListener(this));

        // On a fresh instance the cursor is empty, so this first result replaces the adapter
        // lists.
        loadQuestions(lastQuestionId, false);

        addQuestionButton.setOnClickListener(new AddQuestionClickListener(this));
        // Each button gets its own instance of the same handler type, bound to this fragment.
        goToAddButton.setOnClickListener(new AddQuestionClickListener(this));
        switchButton.setOnCheckedChangeListener(new FilterToggleListener(this));
    }

    @Override
    public void onProductIdLoaded(String productId) {
        currentFilter = productId;
    }

    @Override
    public void onItemClick(Question question) {
        if (listener != null) {
            listener.onQuestionSelected(question);
        }
    }

    /**
     * Only request code 2 with RESULT_OK and a true questionCreated extra reloads. refresh true
     * makes the response replace both adapter lists even when lastQuestionId is already set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 2 &&
            resultCode == getActivity().RESULT_OK &&
            intent.getBooleanExtra("questionCreated", false)) {

            loadQuestions("", true);
        }
    }

    /**
     * refresh travels as text because the task takes only strings; with no network a message is
     * shown in availableLayout and nothing is requested.
     */
    public final void loadQuestions(String questionId, boolean refresh) {
        if (NetworkUtils.isNetworkAvailable((Context) getActivity())) {
            new LoadQuestionsTask().execute(new String[]{productId, questionId, String.valueOf(refresh)});
        } else {
            NetworkUtils.showNoNetworkMessage(availableLayout, getActivity());
        }
    }

    /**
     * refresh is set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards
     * on the main thread.
     */
    class LoadQuestionsTask extends AsyncTask {
        public boolean refresh;

        @Override
        public Object doInBackground(Object[] params) {
            String[] args = (String[]) params;
            refresh = Boolean.parseBoolean(args[2]);
            return ApiClient.getWithBearerAuth(
                    String.format("https://api.service.example/qa/product/list?productId=%s&questionId=%s", args[0], args[1]),
                    getActivity());
        }

        @Override
        public void onPostExecute(Object result) {
            ApiResponse response = (ApiResponse) result;
            if (response.getResponseCode() == 200) {
                try {
                    // Unlike the review endpoint, this body must be a bare JSON array; a parse
                    // error clears hasMore and is only logged.
                    JSONArray questions = new JSONArray(response.getResponseBody());
                    Gson gson = new Gson();
                    Type listType = new QuestionListTypeToken(this).getType();
                    List<Question> questionList = (List<Question>) gson.fromJson(questions.toString(), listType);

                    if (questionList.size() > 0) {
                        hasMore = false;
                        notAvailableLayout.setVisibility(View.GONE);
                        availableLayout.setVisibility(View.VISIBLE);
                        // The category label is filled only once questions exist.
                        categoryLabel.setText(categoryName);

                        // Appending happens only with a cursor and no refresh. For example, a
                        // cursor from an earlier page with refresh false appends, while an empty
                        // cursor or refresh true replaces the lists.
                        if (!lastQuestionId.isEmpty() && !refresh) {
                            lastQuestionId = questionList.get(questionList.size() - 1).getQuestionId();
                            adapter.displayedQuestions.addAll(questionList);
                            adapter.notifyDataSetChanged();
                        } else {
                            lastQuestionId = questionList.get(questionList.size() - 1).getQuestionId();
                            adapter.displayedQuestions = questionList;
                            // After this, displayedQuestions and allQuestions refer to the same
                            // list object.
                            adapter.allQuestions = questionList;
                            adapter.notifyDataSetChanged();
                        }
                    } else if (questionList.size() == 0 && lastQuestionId.isEmpty()) {
                        hasMore = false;
                        availableLayout.setVisibility(View.GONE);
                        notAvailableLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page after earlier pages keeps the current list and sets both
                        // flags true.
                        hasMore = true;
                        isLoading = true;
                    }
                } catch (JSONException ex) {
                    hasMore = false;
                    ex.printStackTrace();
                }
            } else if (response.getResponseCode() == 400) {
                hasMore = false;
                Toast.makeText(getActivity(), R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public interface QuestionSelectListener {
        void onQuestionSelected(Question question);
    }
}
