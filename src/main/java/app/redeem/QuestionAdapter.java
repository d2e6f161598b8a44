/*
 * Shows questions in a RecyclerView and filters them by product id. allQuestions is the source set
 * and displayedQuestions is what is counted and bound; QuestionFilter builds a new displayed list
 * off the main thread, and publishResults swaps it in and refreshes every row. Each bound row
 * shows the edit button for the signed-in user's own question and the add-answer button otherwise,
 * and it formats the name, product, date and answer count. Edits come back through
 * onQuestionEdited, which updates the displayed row and its original in allQuestions.
 */
package app.redeem;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.RecentSearchPrefs;
import app.answers.EditQaDialog;
import app.model.Question;
import app.common.NetworkUtils;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;
import com.org.xperto.customViews.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QuestionAdapter extends RecyclerView.Adapter implements Filterable, EditQaDialog.EditCallback {

    public final String tag = QuestionAdapter.class.getSimpleName();
    /**
     * After a null-constraint filter, displayedQuestions is the same list object as allQuestions;
     * after a non-null one it holds copies.
     */
    public List<Question> displayedQuestions, allQuestions;
    public Context context;
    public QuestionListener listener;

    public LayoutInflater inflater;

    /**
     * Expanded or collapsed flags for ExpandableTextView, keyed by position in displayedQuestions.
     */
    public final SparseBooleanArray expandedStates;
    public QuestionFilter cachedFilter;

    public QuestionAdapter(Context context) {
        this.context = context;
        displayedQuestions = new ArrayList<>();
        allQuestions = new ArrayList<>();
        expandedStates = new SparseBooleanArray();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused after that.
        if (cachedFilter == null) {
            cachedFilter = new QuestionFilter();
        }
        return cachedFilter;
    }


    public class QuestionFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Called by Filter on a worker thread, so it only reads allQuestions and returns a new
            // list.
            FilterResults results = new FilterResults();
            if (constraint != null) {
                ArrayList<Question> queryData = new ArrayList<>();
                for (int i = 0; i < allQuestions.size(); i++) {
                    // Matches a substring of the product id; a general question of the category
                    // (no product id) never matches. An empty constraint matches every product's
                    // question, but the rows are still copies.
                    if (allQuestions.get(i).getProductId() != null && allQuestions.get(i).getProductId().contains(constraint)) {
                        // Matches are fresh copies holding only the fields set below; onQuestionEdited
                        // writes an edit back to allQuestions as well.
                        Question question = new Question();
                        question.setQuestionId(allQuestions.get(i).getQuestionId());
                        question.setProductId(allQuestions.get(i).getProductId());
                        question.setCategoryId(allQuestions.get(i).getCategoryId());
                        question.setProductName(allQuestions.get(i).getProductName());
                        question.setQuestionBody(allQuestions.get(i).getQuestionBody());
                        question.setAnonymous(allQuestions.get(i).isAnonymous());
                        question.setAnswerCount(allQuestions.get(i).getAnswerCount());
                        question.setUserId(allQuestions.get(i).getUserId());
                        question.setUserName(allQuestions.get(i).getUserName());

                        queryData.add(question);
                    }
                }
                // Example: with product ids "p12", "p3" and null and the constraint "p1", only
                // "p12" matches, so count is 1.
                results.count = queryData.size();
                results.values = queryData;
            } else {
                // A null constraint returns allQuestions itself, not copies, so the originals are
                // displayed again.
                results.count = allQuestions.size();
                results.values = allQuestions;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; the unchecked cast holds because both branches above store
            // an ArrayList.
            displayedQuestions = (ArrayList<Question>) results.values;
            QuestionAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return displayedQuestions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = inflater.inflate(R.layout.question_single_item, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        final Question singleQuestion = displayedQuestions.get(position);
        if (singleQuestion != null) {
            RecentSearchPrefs prefs = RecentSearchPrefs.getInstance(context);
            // Exactly one of edit and add-answer is shown, chosen by comparing the question's
            // userId with the stored "userId".
            if (singleQuestion.getUserId().equals(prefs.getString("userId"))) {
                viewHolder.getEditButton().setVisibility(View.VISIBLE);
                viewHolder.getAddAnswerButton().setVisibility(View.GONE);
            } else {
                viewHolder.getEditButton().setVisibility(View.GONE);
                viewHolder.getAddAnswerButton().setVisibility(View.VISIBLE);
            }
            if (singleQuestion.isAnonymous()) {
                // An anonymous question shows "Anonymous" whatever user name it carries.
                viewHolder.getUserName().setText("Anonymous");
            }
            // If the question is not anonymous and has no user name, the user-name view is cleared.
            if (!singleQuestion.isAnonymous() && singleQuestion.getUserName() != null && !singleQuestion.getUserName().isEmpty()) {
                viewHolder.getUserName().setText(singleQuestion.getUserName());
            } else if (!singleQuestion.isAnonymous()) {
                viewHolder.getUserName().setText("");
            }
            if (singleQuestion.getProductName() != null && !singleQuestion.getProductName().isEmpty()) {
                viewHolder.getProductName().setVisibility(View.VISIBLE);
                viewHolder.getProductName().setText(singleQuestion.getProductName().trim());
            } else {
                viewHolder.getProductName().setVisibility(View.GONE);
            }
            if (singleQuestion.getQuestionId() != null && !singleQuestion.getQuestionId().isEmpty()) {
                // The question id must be a UUID string; UUID.fromString throws
                // IllegalArgumentException otherwise, and NetworkUtils turns the UUID into the
                // displayed timestamp.
                UUID uuid = UUID.fromString(singleQuestion.getQuestionId());
                long time = NetworkUtils.toTimestamp(uuid);
                viewHolder.getDate().setText(NetworkUtils.formatDate(time));
            }

            if (singleQuestion.getQuestionBody() != null && !singleQuestion.getQuestionBody().isEmpty()) {
                // Passing expandedStates and the position lets the body view keep its expanded
                // state per row.
                viewHolder.getBody().setText(singleQuestion.getQuestionBody(), expandedStates, position);
            }
            // Example: 0 gives "0 answer available", 1 gives "1 answer available", and 3 gives "3
            // answers available"; a negative count sets no text.
            if (singleQuestion.getAnswerCount() == 0 || singleQuestion.getAnswerCount() == 1) {
                viewHolder.getAnswerCount().setText(singleQuestion.getAnswerCount() + " answer available");
            } else if (singleQuestion.getAnswerCount() > 1) {
                viewHolder.getAnswerCount().setText(singleQuestion.getAnswerCount() + " answers available");
            }

            // New listeners are created on each bind and hold this row's question, so recycled
            // views never act on an earlier question.
            viewHolder.getAnswerCount().setOnClickListener(new AnswerClickListener(this, singleQuestion));

            // The edit listener also gets the bind-time position of this row.
            viewHolder.getEditButton().setOnClickListener(new EditQuestionClickListener(this, singleQuestion, position));

            viewHolder.getAddAnswerButton().setOnClickListener(new AddAnswerClickListener(this, singleQuestion));

        }

    }



    /**
     * Callback type of the listener field, taking the clicked question.
     */
    public interface QuestionListener {
        void onItemClick(Question question);
    }

    /**
     * Looks up a question row's views once; the package-private getters are used by
     * onBindViewHolder.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView productName, userName, date, answerCount;
        public ExpandableTextView body;
        public Button editButton, addAnswerButton;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            productName = (CustomTextView) itemView.findViewById(R.id.tvQuestionProductName);
            userName = (CustomTextView) itemView.findViewById(R.id.tvQuestionUserName);
            date = (CustomTextView) itemView.findViewById(R.id.tvQuestionDate);
            body = (ExpandableTextView) itemView.findViewById(R.id.tvQuestionBody);
            answerCount = (CustomTextView) itemView.findViewById(R.id.tvQuestionNoOfAnswer);
            editButton = (Button) itemView.findViewById(R.id.btnEditQuestion);
            addAnswerButton = (Button) itemView.findViewById(R.id.btnAddAnswerInQa);
        }

        Button getEditButton() {
            return editButton;
        }

        Button getAddAnswerButton() {
            return addAnswerButton;
        }

        CustomTextView getUserName() {
            return userName;
        }

        CustomTextView getProductName() {
            return productName;
        }

        CustomTextView getDate() {
            return date;
        }

        ExpandableTextView getBody() {
            return body;
        }

        CustomTextView getAnswerCount() {
            return answerCount;
        }

    }

    @Override
    public void onQuestionEdited(final String body, final int position) {
        // The position must still index displayedQuestions when the edit callback arrives.
        final Question question = displayedQuestions.get(position);
        question.setQuestionBody(body);
        displayedQuestions.set(position, question);
        // A filtered row is a copy, so its question in allQuestions takes the new body too.
        for (Question original : allQuestions) {
            // Questions without an id are skipped, and every original with the same id takes the
            // new body.
            if (original.getQuestionId() != null && original.getQuestionId().equals(question.getQuestionId())) {
                original.setQuestionBody(body);
            }
        }
        notifyItemRangeChanged(position, 1);
        // Rebinds every row, so any other view of the edited question refreshes too.
        notifyDataSetChanged();
    }

    @Override
    public void onAnswerEdited(String body, int position) {

    }

}
