/*
 * Adapter that shows a list of answers as recycler rows, each with author name, relative date,
 * optional question text, answer body, an upvote ("hit") button and an edit button. The caller
 * fills the list through setAnswers or addAnswers, and onBindViewHolder then lays out each row
 * against the userId stored in RecentSearchPrefs. The per-row click listeners receive the adapter,
 * the answer and its position. HitAnswerTask posts an upvote and, on a 200 reply, updates that
 * answer's count and flag in place. onAnswerEdited, called through EditQaDialog.EditCallback,
 * rewrites an answer body, and both paths end in a rebind of the changed row.
 */
package app.redeem;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.R;
import com.org.xperto.activities.UserAnswerActivity;
import com.org.xperto.customViews.CustomTextView;
import com.org.xperto.customViews.ExpandableTextView;

import app.animation.RecentSearchPrefs;
import app.answers.EditQaDialog;
import app.common.NetworkUtils;
import app.model.Answer;
import app.model.ApiResponse;
import app.network.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the edit dialog's callback so that a finished edit is written back into this
 * adapter's list; only answer edits change any state.
 */
public class AnswerAdapter extends RecyclerView.Adapter implements EditQaDialog.EditCallback {

    public Context context;
    public List<Answer> answers;
    public LayoutInflater inflater;
    public final String tag = AnswerAdapter.class.getSimpleName();
    /**
     * Shared by every row and passed with the row's adapter position to both the question and
     * answer ExpandableTextView, so that view's state is keyed by position rather than by holder.
     */
    public final SparseBooleanArray expandedPositions;

    public AnswerAdapter(Context context) {
        this.context = context;
        answers = new ArrayList<>();
        expandedPositions = new SparseBooleanArray();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static List<Answer> getAnswers(AnswerAdapter adapter) {
        return adapter.answers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        v = inflater.inflate(R.layout.answer_single_item, parent, false);
        return new AnswerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnswerViewHolder vh = (AnswerViewHolder) holder;
        Answer answer = answers.get(position);
        if (answer != null) {
            // Which header layout shows depends only on the hosting context: inside
            // UserAnswerActivity the asked-by block is hidden and the user-answers block shown,
            // and elsewhere the reverse.
            if (context instanceof UserAnswerActivity) {
                AnswerViewHolder.getAskedByLayout(vh).setVisibility(View.GONE);
                AnswerViewHolder.getUserAnswersLayout(vh).setVisibility(View.VISIBLE);
            } else {
                AnswerViewHolder.getUserAnswersLayout(vh).setVisibility(View.GONE);
                AnswerViewHolder.getAskedByLayout(vh).setVisibility(View.VISIBLE);

            }
            // An answer written by the stored user gets a disabled, unselected hit button and a
            // visible edit button. Each branch below sets enabled, selected and activated
            // explicitly because holders are reused, so a row must not keep the previous answer's
            // button state.
            if (answer.getUserId().equals(RecentSearchPrefs.getInstance(context).getString("userId"))) {
                AnswerViewHolder.getHitButton(vh).setEnabled(false);
                AnswerViewHolder.getHitButton(vh).setSelected(false);
                AnswerViewHolder.getHitButton(vh).setActivated(false);
                AnswerViewHolder.getHitButton(vh).setText(context.getString(R.string.answer_upvote_button_text) + " " + answer.getHelpful());
                AnswerViewHolder.getEditButton(vh).setVisibility(View.VISIBLE);
            } else {
                AnswerViewHolder.getEditButton(vh).setVisibility(View.GONE);
                // An answer this user already upvoted keeps the button disabled but selected and
                // activated, which marks the vote as cast; otherwise it is enabled so a hit can be
                // sent.
                if (answer.isHitFlag()) {
                    AnswerViewHolder.getHitButton(vh).setEnabled(false);
                    AnswerViewHolder.getHitButton(vh).setSelected(true);
                    AnswerViewHolder.getHitButton(vh).setFocusable(true);
                    AnswerViewHolder.getHitButton(vh).setActivated(true);
                    AnswerViewHolder.getHitButton(vh).setText(context.getString(R.string.answer_upvote_button_text) + " " + answer.getHelpful());
                } else {
                    AnswerViewHolder.getHitButton(vh).setEnabled(true);
                    AnswerViewHolder.getHitButton(vh).setSelected(false);
                    AnswerViewHolder.getHitButton(vh).setActivated(false);
                    AnswerViewHolder.getHitButton(vh).setText(context.getString(R.string.answer_upvote_button_text) + " " + answer.getHelpful());
                }
            }
            // Anonymous answers show a fixed label, named answers show the name, and a
            // non-anonymous answer with no name clears the field so a recycled row shows no stale
            // name.
            if (answer.isAnonymous()) {
                AnswerViewHolder.getUserNameView(vh).setText("Anonymous");
            }
            if (!answer.isAnonymous() && (answer.getUserName() != null && !answer.getUserName().isEmpty())) {
                AnswerViewHolder.getUserNameView(vh).setText(answer.getUserName());
            } else if (!answer.isAnonymous()) {
                AnswerViewHolder.getUserNameView(vh).setText("");
            }
            // With no question text the view is set to GONE, so the row takes no space for it.
            if ((answer.getQuestionBody() != null && !answer.getQuestionBody().isEmpty())) {
                AnswerViewHolder.getQuestionBodyView(vh).setVisibility(View.VISIBLE);
                AnswerViewHolder.getQuestionBodyView(vh).setText(answer.getQuestionBody(), expandedPositions, position);
            } else {
                AnswerViewHolder.getQuestionBodyView(vh).setVisibility(View.GONE);
            }
            if ((answer.getAnswerBody() != null && !answer.getAnswerBody().isEmpty())) {
                AnswerViewHolder.getBodyView(vh).setText(answer.getAnswerBody(), expandedPositions, position);
            }
            if ((answer.getAnswerId() != null && !answer.getAnswerId().isEmpty())) {
                // The answer id must be a UUID string, because UUID.fromString throws
                // IllegalArgumentException on any other format; NetworkUtils turns it into a
                // timestamp that formatDate renders as the date text.
                long date = NetworkUtils.toTimestamp(UUID.fromString(answer.getAnswerId()));
                String timeAgo = NetworkUtils.formatDate(date);
                AnswerViewHolder.getDateView(vh).setText(timeAgo);
            }
            if ((answer.getAnswerBody() != null && !answer.getAnswerBody().isEmpty())) {
                AnswerViewHolder.getBodyView(vh).setText(answer.getAnswerBody(), expandedPositions, position);
            }
            // Both listeners capture the position at bind time, so that index is what they hand
            // on.
            AnswerViewHolder.getHitButton(vh).setOnClickListener(new HitsClickListener(this, answer, position));
            AnswerViewHolder.getEditButton(vh).setOnClickListener(new EditAnswerClickListener(this, answer, position));
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Keeps the given list itself rather than a copy, so later appends and edits change the
     * caller's list too.
     */
    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    public void addAnswers(List<Answer> answers) {
        this.answers.addAll(answers);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row so that binding only sets values.
     */
    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout askedByLayout, userAnswersLayout;
        public ExpandableTextView bodyView, questionBodyView;
        public CustomTextView dateView, userNameView;
        public Button hitButton, editButton;


        public AnswerViewHolder(View v) {
            super(v);
            askedByLayout = v.findViewById(R.id.llAnswerAskedByViews);
            userAnswersLayout = v.findViewById(R.id.llUserAnswersView);
            userNameView = v.findViewById(R.id.tvAnswerUserName);
            dateView = v.findViewById(R.id.tvAnswerDate);
            bodyView = v.findViewById(R.id.tvAnswerBody);
            hitButton = v.findViewById(R.id.btnHitAnswer);
            editButton = v.findViewById(R.id.btnEditAnswer);
            questionBodyView = v.findViewById(R.id.tvQuestionTextBody);
        }

        public static LinearLayout getAskedByLayout(AnswerViewHolder holder) {
            return holder.askedByLayout;
        }

        public static LinearLayout getUserAnswersLayout(AnswerViewHolder holder) {
            return holder.userAnswersLayout;
        }

        public static Button getHitButton(AnswerViewHolder holder) {
            return holder.hitButton;
        }

        public static Button getEditButton(AnswerViewHolder holder) {
            return holder.editButton;
        }


        public static CustomTextView getUserNameView(AnswerViewHolder holder) {
            return holder.userNameView;
        }

        public static ExpandableTextView getQuestionBodyView(AnswerViewHolder holder) {
            return holder.questionBodyView;
        }

        public static ExpandableTextView getBodyView(AnswerViewHolder holder) {
            return holder.bodyView;
        }

        public static CustomTextView getDateView(AnswerViewHolder holder) {
            return holder.dateView;
        }

    }

    @Override
    public void onQuestionEdited(String questionId, int position) {

    }

    /**
     * The position is the one captured when the row was bound; the answer's body is replaced in
     * place, and the row is then redrawn with the new text.
     */
    @Override
    public void onAnswerEdited(String answerBody, int position) {
        Answer answer = answers.get(position);
        answer.setAnswerBody(answerBody);
        answers.set(position, answer);
        notifyItemRangeChanged(position, 1);
        notifyDataSetChanged();
    }

    /**
     * Run with three strings in this order: answer id, question id, and the row position as
     * decimal text. The position is parsed in the background and kept in a field so onPostExecute
     * knows which answer to update.
     */
    class HitAnswerTask extends AsyncTask<String, Void, Object> {
        public int position;

        @Override
        public Object doInBackground(String... params) {
            String answerId = params[0];
            String questionId = params[1];
            position = Integer.parseInt(params[2]);
            // The payload names the answer, its question and the stored userId; a JSONException is
            // only printed, and whatever the object holds by then is still posted.
            JSONObject object = new JSONObject();
            try {
                object.put("answerId", answerId);
                object.put("questionId", questionId);
                object.put("userId", RecentSearchPrefs.getInstance(context).getString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request's result is returned as Object, and onPostExecute casts it to
            // ApiResponse.
            return ApiClient.postJsonWithAuth(context,
                    "https://api.reviews.example/qa/hit/answer", object.toString());
        }

        @Override
        public void onPostExecute(Object result) {
            ApiResponse apiResponse = (ApiResponse) result;
            // Only a 200 reply counts as success. Example: helpful 4 becomes 5 and hitFlag becomes
            // true, so the rebind shows the label followed by 5 on a disabled, selected button.
            // Any other code shows the response body in a long toast and leaves the answer
            // unchanged.
            if (apiResponse.getResponseCode() == 200) {
                Answer answer = getAnswers(AnswerAdapter.this).get(position);
                answer.setHelpful(answer.getHelpful() + 1);
                answer.setHitFlag(true);
                getAnswers(AnswerAdapter.this).set(position, answer);
                notifyItemChanged(position);
                notifyDataSetChanged();
            } else {
                Toast.makeText(context, apiResponse.getResponseBody(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
