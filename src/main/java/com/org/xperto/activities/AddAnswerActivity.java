/*
 * Screen for writing an answer to one question. onCreate reads the Question from the intent,
 * builds the views and hands the submit button to AddAnswerSubmitListener. The static helpers
 * validateInput, getTag, getProgressDialog and hideKeyboard let that outside listener reach this
 * activity's state. AnswerSubmitTask posts buildAnswerJson to the answer endpoint and, in
 * onPostExecute, either finishes with a result or shows a toast. Both the back key and the up
 * arrow go through onBackPressed, which asks for confirmation whenever text has been typed.
 */
package com.org.xperto.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.animation.RecentSearchPrefs;
import app.common.NetworkUtils;
import app.decor.ProgressSpinnerDialog;
import app.listeners.AddAnswerCancelListener;
import app.listeners.AddAnswerSubmitListener;
import app.listeners.AddAnswerTouchListener;
import app.model.ApiResponse;
import app.model.Question;
import app.network.ApiClient;
import app.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for answering the Question passed under the "question" extra. On a 201 reply it
 * finishes with RESULT_OK and the extra "answerCreated" set to true.
 */
public class AddAnswerActivity extends AppCompatActivity {

    public final String TAG = AddAnswerActivity.class.getSimpleName();

    /**
     * Must be set from the "question" extra before any view is filled; a missing extra fails in
     * onCreate when the question body is read.
     */
    public Question question;
    public LinearLayout mainLayout;
    public TextView questionBodyView;
    public AppCompatEditText answerInput;
    public AppCompatCheckBox anonymousCheckBox;
    public Button submitButton;
    public ProgressSpinnerDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a serialized Question; the cast fails on any other type.
        question = (Question) getIntent().getSerializableExtra("question");
        setContentView(R.layout.activity_add_answer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView headerTitle = toolbar.findViewById(R.id.pageTitle);
        headerTitle.setText("Add Answer");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mainLayout = (LinearLayout) findViewById(R.id.llAddAnswerMainLayout);
        // Runs over the whole root layout, so every non-field view on the screen can hide the
        // keyboard.
        setupUI(mainLayout);
        // Created once per screen; the task's onPostExecute dismisses this same instance.
        progressDialog = new ProgressSpinnerDialog(this);
        questionBodyView = (TextView) findViewById(R.id.tvAddAnswerQuestionBody);
        questionBodyView.setText(question.getQuestionBody());
        answerInput = (AppCompatEditText) findViewById(R.id.etWriteAnswerBody);
        anonymousCheckBox = (AppCompatCheckBox) findViewById(R.id.checkBoxAnonymous);
        submitButton = (Button) findViewById(R.id.btnSubmitAnswer);
        submitButton.setOnClickListener(new AddAnswerSubmitListener(this));
    }

    /**
     * Typed text is guarded by a confirmation snackbar whose "yes" closes the screen.
     */
    @Override
    public void onBackPressed() {
        // Text in the answer field blocks a direct exit. The snackbar only offers to leave, and
        // doing nothing keeps the screen open.
        if (!CommonUtils.isTextEmpty(answerInput)) {
            Snackbar snackbar = Snackbar.make(mainLayout, getResources().getString(R.string.snackbar_exit_msg), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.parseColor("#e6485b"));
            snackbar.setAction(getResources().getString(R.string.yes), new AddAnswerCancelListener(this));
            snackbar.show();
        } else {
            // Nothing typed, so there is nothing to lose and the screen closes at once.
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow hides the keyboard, then follows the same confirmation path as the back
        // key.
        NetworkUtils.hideKeyboard(this);
        onBackPressed();
        return true;
    }

    /** Every view but the text fields hides the keyboard when touched. */
    public void setupUI(View view) {
        // Text fields get no touch listener, so touching them still opens the keyboard; containers
        // do get one.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new AddAnswerTouchListener(this));
        }
        // Depth-first recursion. For example, a LinearLayout holding a ScrollView that holds a
        // TextView gives all three the listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A blank answer shakes the field and shows an error. */
    public static boolean validateInput(AddAnswerActivity activity) {
        // A blank answer stops the submit: the field is flagged, focused and given an error, and
        // false is returned.
        if (CommonUtils.isTextBlank(activity.answerInput)) {
            NetworkUtils.showFieldError(activity.answerInput, "", activity);
            activity.answerInput.requestFocus();
            activity.answerInput.setError("Enter Answer");
            return false;
        }
        return true;
    }

    public static String getTag(AddAnswerActivity activity) {
        return activity.TAG;
    }

    public static ProgressSpinnerDialog getProgressDialog(AddAnswerActivity activity) {
        return activity.progressDialog;
    }

    public static void hideKeyboard(AddAnswerActivity activity) {
        NetworkUtils.hideKeyboard(activity);
    }

    /**
     * Body: questionId, answerBody, anonymous, userId and userName ("first last", or the first
     * name alone when no last name is stored).
     */
    public final String buildAnswerJson() {
        // If a put throws, the exception is only printed and the fields added so far are still
        // returned as JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            RecentSearchPrefs prefs = RecentSearchPrefs.getInstance(this);
            jsonObject.put("questionId", question.getQuestionId());
            // Surrounding spaces are trimmed, so "  yes  " is sent as "yes".
            jsonObject.put("answerBody", answerInput.getText().toString().trim());
            jsonObject.put("anonymous", anonymousCheckBox.isChecked());
            jsonObject.put("userId", prefs.getString("userId"));
            // The space and last name are added only when a last name is stored.
            if (prefs.getString("lastName") != null) {
                jsonObject.put("userName", prefs.getString("firstName") + " " + prefs.getString("lastName"));
            } else {
                jsonObject.put("userName", prefs.getString("firstName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Posts the answer. The progress dialog, shown by the submit listener, is dismissed on every
     * reply.
     */
    public class AnswerSubmitTask extends AsyncTask<String, Void, ApiResponse> {

        /**
         * The argument is ignored.
         */
        public AnswerSubmitTask(Object unused) {
        }

        @Override
        public ApiResponse doInBackground(String... params) {
            // Runs off the main thread. The body is built at this point, so it holds the field and
            // checkbox values as they are when the task runs.
            return ApiClient.postJsonWithAuth(AddAnswerActivity.this, "https://api.reviewhub.example/qa/answer", buildAnswerJson());
        }

        @Override
        public void onPostExecute(ApiResponse response) {
            // Guarded, because the dialog may already be gone or may never have been shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only 201 counts as success: the caller gets RESULT_OK with answerCreated set, and
            // the screen closes.
            if (response.getResponseCode() == 201) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("answerCreated", true);
                setResult(AppCompatActivity.RESULT_OK, returnIntent);
                finish();
            } else if (response.getResponseCode() == 400) {
                // On 400 the screen stays open with the text intact, so the user can retry.
                Toast.makeText(AddAnswerActivity.this, R.string.please_try_again, Toast.LENGTH_LONG).show();
            } else {
                // Any other status also leaves the screen open, with a generic message.
                Toast.makeText(AddAnswerActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }
}
