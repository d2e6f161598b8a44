/*
 * Full-screen dialog fragment for editing a user review's title and body. onCreate reads the
 * UserReview and list position from its arguments, onViewCreated prefills both inputs and wires
 * the watchers, close and submit listeners, and onCreateDialog supplies a BackPressDialog so the
 * back key dismisses it. SubmitClickListener runs validate and then SubmitReviewTask, which PUTs
 * the JSON from buildPayload. On HTTP 200 the task writes the new title and body into the
 * listener's review list at the stored position and refreshes that row.
 */
package app.answers;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.animation.RecentSearchPrefs;
import app.decor.ProgressSpinnerDialog;
import app.model.ApiResponse;
import app.model.UserReview;
import app.network.ApiClient;
import app.redeem.ReviewAdapter;

import androidx.fragment.app.DialogFragment;

import com.org.xperto.R;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class EditReviewDialog extends DialogFragment {
	public UserReview review;
	public AppCompatEditText titleInput, bodyInput;
	public Button updateButton;
	public ProgressSpinnerDialog progress;
	/**
	 * Must be a ReviewAdapter when set, because onPostExecute casts it to reach its reviews list;
	 * the interface itself declares no methods.
	 */
	public ReviewEditCallback listener;
	/**
	 * Index into the adapter's reviews list, taken from the "position" argument; it must be in
	 * range when an update succeeds.
	 */
	public int position;

	public static AppCompatEditText getBodyInput(final EditReviewDialog dialog) {
		return dialog.bodyInput;
	}

	public static Button getUpdateButton(final EditReviewDialog dialog) {
		return dialog.updateButton;
	}

	public static String getPayload(final EditReviewDialog dialog) {
		return dialog.buildPayload();
	}

	public static ProgressSpinnerDialog getProgress(final EditReviewDialog dialog) {
		return dialog.progress;
	}

	public static ReviewEditCallback getListener(final EditReviewDialog dialog) {
		return dialog.listener;
	}

	public static AppCompatEditText getTitleInput(final EditReviewDialog dialog) {
		return dialog.titleInput;
	}

	public static int getPosition(final EditReviewDialog dialog) {
		return dialog.position;
	}
/**
 * On every start, stretches the window to full screen and keeps the soft keyboard from resizing or
 * panning it.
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
	 * Sends the product id, the review id, the user id stored in RecentSearchPrefs under "userId",
	 * and the trimmed title and body; a JSONException is printed and the partial object returned.
	 */
	public final String buildPayload() {
		final JSONObject payload = new JSONObject();
		try {
			payload.put("productId", review.getProductId());
			payload.put("reviewId", review.getReviewId());
			payload.put("userId", RecentSearchPrefs.getInstance(getActivity()).getString("userId"));
			payload.put("reviewTitle", titleInput.getText().toString().trim());
			payload.put("reviewBody", bodyInput.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return payload.toString();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.edit_review, container, false);

		return v;
	}

	@Override
	public void onViewCreated(final View v, final Bundle savedInstanceState) {
		// Created before any submit so SubmitReviewTask's onPreExecute can show it.
		progress = new ProgressSpinnerDialog(getActivity());
		final Toolbar toolbar = v.findViewById(R.id.toolbar);
		toolbar.setTitle("Edit Review");
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(
			android.R.drawable.ic_menu_close_clear_cancel);
		toolbar.setNavigationOnClickListener(new EditReviewCloseListener(this));
		titleInput = v.findViewById(R.id.etEditReviewTitle);
		bodyInput = v.findViewById(R.id.etEditReviewBody);
		updateButton = v.findViewById(R.id.btnUpdateReview);
		// Prefills from the review passed in the "reviewFields" argument, which must be present.
		titleInput.setText(review.getReviewTitle().trim());
		titleInput.setSelection(titleInput.getText().length());
		bodyInput.setText(review.getReviewBody().trim());
		bodyInput.setSelection(bodyInput.getText().length());

		// Both fields share watcher logic that looks only at the body: typing a title while the
		// body is empty leaves the button unchanged, clearing the title then disables it, and
		// clearing it while the body has text keeps it enabled.
		titleInput.addTextChangedListener(new ReviewTextWatcher(titleInput));
		bodyInput.addTextChangedListener(new ReviewTextWatcher(bodyInput));
		updateButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(0,R.style.EditDialogAnimation);
		Bundle mArgs = getArguments();
		if (mArgs != null) {
			review = (UserReview) mArgs.getSerializable("reviewFields");
			position = mArgs.getInt("position");
		}

	}



	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// getTheme() passes the style set in onCreate; BackPressDialog dismisses through this
		// fragment's getDialog(), which returns this same dialog.
		return new BackPressDialog(this, getActivity(), getTheme());
	}
	/**
	 * Only the body is required, so an empty title passes. On an empty body it flags the field
	 * through showFieldError, focuses it, sets an error text and returns false.
	 */
	public static boolean validate(final EditReviewDialog dialog) {
		boolean flow = true;
		if (TextUtils.isEmpty(dialog.bodyInput.getText())) {
			app.common.NetworkUtils.showFieldError(dialog.bodyInput, "", dialog.getActivity());
			dialog.bodyInput.requestFocus();
			dialog.bodyInput.setError("Enter Review");
			flow = false;
		}
		return flow;
	}

	private class ReviewTextWatcher implements TextWatcher {

		public ReviewTextWatcher(final View view) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
			if (getBodyInput(EditReviewDialog.this).length() > 0) {
				getUpdateButton(EditReviewDialog.this).setSelected(true);
				getUpdateButton(EditReviewDialog.this).setFocusable(true);
				getUpdateButton(EditReviewDialog.this).setEnabled(true);
			} else if (s.length() == 0) {
				getUpdateButton(EditReviewDialog.this).setSelected(false);
				getUpdateButton(EditReviewDialog.this).setEnabled(false);
			}
		}
	}
	public interface ReviewEditCallback {
	}
	class SubmitReviewTask extends AsyncTask<String, String, ApiResponse> {
		@Override
		public ApiResponse doInBackground(final String... params) {
			// Runs on a background thread; getActivity() supplies the context for the authorized
			// PUT to the reviews endpoint.
			return ApiClient.putJsonWithAuth(getActivity(), "https://api.reviewhub.example/reviews", getPayload(EditReviewDialog.this));
		}

		@Override
		public void onPostExecute(final ApiResponse response) {
			// Any status other than HTTP 200 only hides the spinner, and the dialog stays open
			// without a message.
			if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (getProgress(EditReviewDialog.this) != null && getProgress(EditReviewDialog.this).isShowing()) {
					getProgress(EditReviewDialog.this).dismiss();
				}
				// Without a listener, the toast still shows, but the list is not updated and the
				// dialog stays open.
				if (getListener(EditReviewDialog.this) != null) {
					ReviewEditCallback callback = getListener(EditReviewDialog.this);
					String title = getTitleInput(EditReviewDialog.this).getText().toString().trim();
					String body = getBodyInput(EditReviewDialog.this).getText().toString().trim();
					int reviewPosition = getPosition(EditReviewDialog.this);
					// Replace the edited review in the list and refresh its row
					ReviewAdapter adapter = (ReviewAdapter) callback;
					// Changes the UserReview object already in the list, so set() stores that same
					// object; with position 2, notifyItemRangeChanged(2, 1) refreshes row 2, then
					// notifyDataSetChanged() rebinds every row.
					UserReview edited = adapter.reviews.get(reviewPosition);
					edited.setReviewTitle(title);
					edited.setReviewBody(body);
					adapter.reviews.set(reviewPosition, edited);
					adapter.notifyItemRangeChanged(reviewPosition, 1);
					adapter.notifyDataSetChanged();
					getDialog().dismiss();
				}
				// Shown after every HTTP 200 response, with or without a listener.
				Toast.makeText(getActivity(), "Review updated successfully!", Toast.LENGTH_LONG).show();
			} else if (getProgress(EditReviewDialog.this) != null && getProgress(EditReviewDialog.this).isShowing()) {
				getProgress(EditReviewDialog.this).dismiss();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Shows the spinner built in onViewCreated before the background PUT starts.
			getProgress(EditReviewDialog.this).show();
		}
	}
}
