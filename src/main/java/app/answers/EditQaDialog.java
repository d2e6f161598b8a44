/*
 * Full-screen dialog fragment for editing either an answer (type 1) or a question (any other
 * type), chosen from its arguments. onCreate reads the type, list position and the Serializable
 * answer or question, and onViewCreated fills the toolbar, label and input from it and wires the
 * close and submit listeners. SubmitAnswerTask PUTs the JSON from buildPayload to an endpoint
 * picked by the same type and shows the progress spinner meanwhile. On HTTP 200 it hands the
 * trimmed text and position to the EditCallback. Type and position are static, so every instance
 * shares the values read by the most recent onCreate.
 */
package app.answers;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.decor.ProgressSpinnerDialog;
import app.model.Answer;
import app.model.ApiResponse;
import app.model.Question;
import app.network.ApiClient;

import androidx.fragment.app.DialogFragment;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class EditQaDialog extends DialogFragment {
	/**
	 * Set from the "type" and "position" arguments; 1 means answer, but onPostExecute calls back
	 * for a question only when the type is exactly 2.
	 */
	public static int editType, position;
	public Answer answer;
	public Question question;
	public CustomTextView name;
	public AppCompatEditText bodyInput;
	public Button updateButton;
	public ProgressSpinnerDialog progress;
	/**
	 * When null, a successful update still shows the toast but neither notifies anyone nor
	 * dismisses the dialog.
	 */
	public EditCallback listener;

	public static int getPosition() {
		return position;
	}

	/**
	 * Static accessors through which the inner watcher and task reach this instance's fields.
	 */
	public static AppCompatEditText getBodyInput(final EditQaDialog dialog) {
		return dialog.bodyInput;
	}

	public static Button getUpdateButton(final EditQaDialog dialog) {
		return dialog.updateButton;
	}

	public static String getPayload(final EditQaDialog dialog) {
		return dialog.buildPayload();
	}

	public static ProgressSpinnerDialog getProgress(final EditQaDialog dialog) {
		return dialog.progress;
	}

	public static EditCallback getListener(final EditQaDialog dialog) {
		return dialog.listener;
	}
/**
 * On every start, stretches the window to fill the screen and stops the soft keyboard from
 * resizing or panning the layout.
 */
@Override
public void onStart() {
	super.onStart();
	Dialog dialog = getDialog();
	if (dialog != null) {
		dialog.getWindow().setLayout(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}
}
	/**
	 * Builds the PUT body: for type 1 the question id, answer id and trimmed answer text;
	 * otherwise the question id, category id and trimmed question text. A JSONException is printed
	 * and the partly filled object is still returned.
	 */
	public final String buildPayload() {
		final JSONObject payload = new JSONObject();
		try {
			if (editType == 1) {
				payload.put("questionId", answer.getQuestionId());
				payload.put("answerId", answer.getAnswerId());
				payload.put("answerBody", bodyInput.getText().toString().trim());
			} else {
				payload.put("questionId", question.getQuestionId());
				payload.put("categoryId", question.getCategoryId());
				// Questions are always sent ending with a question mark
				if(bodyInput.getText().toString().trim().substring(bodyInput.getText().toString().trim().length()-1).contentEquals("?")) {
					payload.put("questionBody", bodyInput.getText().toString().trim());
				}else{
					payload.put("questionBody", bodyInput.getText().toString().trim().concat("?"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return payload.toString();
	}
	@Override
	public void onViewCreated(View v, Bundle bundle) {
		// Created here, before any submit, so the task's onPreExecute has a spinner to show.
		progress = new ProgressSpinnerDialog(getActivity());
		final Toolbar toolbar = v.findViewById(R.id.toolbar);

		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(
			android.R.drawable.ic_menu_close_clear_cancel);
		toolbar.setNavigationOnClickListener(new EditQaCloseListener(this));
		RelativeLayout rlhideKeyboard = (RelativeLayout) v.findViewById(R.id.rlhideKeyboardforEditFrag);

		name = v.findViewById(R.id.tvEditLabel);
		 bodyInput = v.findViewById(R.id.etBody);
		 updateButton = v.findViewById(R.id.btnUpdate);
		if (editType == 1) {
			toolbar.setTitle("Edit Answer");
			name.setText("Answer");
			bodyInput.setHint("Your Answer here");
			bodyInput.setText(answer.getAnswerBody().trim());
			bodyInput.setSelection(bodyInput.getText().length());
		} else {
			toolbar.setTitle("Edit Question");
			name.setText("Question");
			bodyInput.setHint("Your Question here");
			// The trailing question mark is hidden while editing
			if(question.getQuestionBody().trim().substring(question.getQuestionBody().trim().length()-1).contentEquals("?")){
				// Drops only the final character, e.g. "Is it new?" is shown as "Is it new";
				// buildPayload appends the mark again on submit.
				String q = question.getQuestionBody().trim().substring(0,question.getQuestionBody().trim().length() - 1);
				bodyInput.setText(q);
			}else {
				bodyInput.setText(question.getQuestionBody().trim());
			}
			bodyInput.setSelection(bodyInput.getText().length());
		}
		// The watcher enables the update button while the input has text and disables it once the
		// input is emptied.
		bodyInput.addTextChangedListener(new BodyTextWatcher(bodyInput));
		updateButton.setOnClickListener(new EditQaSubmitListener(this));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style 0 is STYLE_NORMAL; the theme supplies the edit-dialog animation.
		setStyle(0,R.style.EditDialogAnimation);
		Bundle mArgs = getArguments();
		// Arguments are required, since onViewCreated reads the answer or question stored here.
		if (mArgs != null) {
			editType = mArgs.getInt("type");
			position = mArgs.getInt("position");
			if (editType == 1) {
				answer = (Answer) mArgs.getSerializable("answer");
			} else {
				question = (Question) mArgs.getSerializable("question");

			}
		}


	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Relies on the fragment being shown as a dialog, whose Dialog exists by the time the view
		// is inflated.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		View v = inflater.inflate(R.layout.edit_question_and_answer, container, false);
		return v;
	}

	private class BodyTextWatcher implements TextWatcher {

		public BodyTextWatcher(final View view) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
			// Both checks read the same field: non-empty text selects, enables and makes the
			// button focusable, while emptying it deselects and disables it without resetting
			// focusability.
			if (getBodyInput(EditQaDialog.this).getText().length() > 0) {
				getUpdateButton(EditQaDialog.this).setSelected(true);
				getUpdateButton(EditQaDialog.this).setFocusable(true);
				getUpdateButton(EditQaDialog.this).setEnabled(true);
			} else if (s.length() == 0) {
				getUpdateButton(EditQaDialog.this).setSelected(false);
				getUpdateButton(EditQaDialog.this).setEnabled(false);
			}
		}
	}

	public interface EditCallback {
		void onAnswerEdited(final String answerBody, final int position);

		void onQuestionEdited(final String questionBody, final int position);
	}

	class SubmitAnswerTask extends AsyncTask<String, String, ApiResponse> {
		@Override
		public ApiResponse doInBackground(final String... params) {
			// Type 1 targets the answer endpoint and any other type the question endpoint,
			// matching the field set chosen in buildPayload.
			String url = null;
			if (editType ==1){
				url = "https://api.reviewhub.example/qa/answer";
			}else{
				url = "https://api.reviewhub.example/qa";
			}
			// Runs on a background thread; getActivity() supplies the context for the authorized
			// PUT.
			return ApiClient.putJsonWithAuth(getActivity(), url, getPayload(EditQaDialog.this));
		}

		@Override
		public void onPostExecute(final ApiResponse response) {
			// Only HTTP 200 counts as success; any other code just hides the spinner and leaves
			// the dialog open with no message.
			if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (getProgress(EditQaDialog.this) != null && getProgress(EditQaDialog.this).isShowing()) {
					getProgress(EditQaDialog.this).dismiss();
				}
				Toast.makeText(getBodyInput(EditQaDialog.this).getContext(), "Updated successfully!", Toast.LENGTH_LONG).show();

				// The callback receives the trimmed input text rather than the payload, so typing
				// "Is it new" reports "Is it new" even though "Is it new?" was sent.
				if (getListener(EditQaDialog.this) != null && editType ==1) {
					getListener(EditQaDialog.this).onAnswerEdited(getBodyInput(EditQaDialog.this).getText().toString().trim(), getPosition());
					dismiss();
				}
				else if (getListener(EditQaDialog.this) != null && editType ==2) {
					getListener(EditQaDialog.this).onQuestionEdited(getBodyInput(EditQaDialog.this).getText().toString().trim(), getPosition());
					dismiss();
				}
				} else if (getProgress(EditQaDialog.this) != null && getProgress(EditQaDialog.this).isShowing()) {
				getProgress(EditQaDialog.this).dismiss();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Uses the spinner built in onViewCreated, so the view must exist before the task
			// starts.
			getProgress(EditQaDialog.this).show();
		}
	}
}
