/*
 * Lets the user write a question about a product and post it as JSON to the server in the
 * background. onCreate reads the category and product values from the launching intent's extras
 * and wires up the views. A submit click checks that the text box is not blank and that a network
 * is available, then shows the spinner dialog and runs AddQuestionTask. That task sends the body
 * from buildQuestionJson; on HTTP 201 it returns RESULT_OK with a questionCreated flag to the
 * caller and closes the screen. Back and toolbar Up ask for confirmation while the text box holds
 * text.
 */
package com.org.xperto.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.common.NetworkUtils;
import app.network.ApiClient;
import app.model.ApiResponse;
import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;
import app.decor.ProgressSpinnerDialog;
import app.listeners.AddQuestionTouchListener;
import app.listeners.AddQuestionCloseListener;
import app.util.CommonUtils;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class AddQuestionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used as the prefix for the analytics events sent through ActionLogger, e.g.
     * "AddQuestionActivity Add Question".
     */
    public final String TAG = AddQuestionActivity.class.getSimpleName();

    public Button submitButton;
    /**
     * Filled from the launching intent; when null, buildQuestionJson leaves out the anonymous
     * flag, the category and the question body.
     */
    public String categoryId;
    /**
     * When null, buildQuestionJson sends neither productId nor productName.
     */
    public String productId;
    public String productName;
    public AppCompatCheckBox anonymousCheckBox;
    public LinearLayout mainLayout;
    public TextView productNameView;
    public ProgressSpinnerDialog progressDialog;
    /**
     * The Question.
     */
    public AppCompatEditText questionInput;

    @Override
    public void onBackPressed() {
        // With unsent text, a Snackbar offers a Yes action handled by AddQuestionCloseListener
        // instead of leaving at once. Any exception while building it is printed and swallowed, so
        // the press then does nothing.
        if (!(CommonUtils.isTextEmpty(questionInput))) {
            try {
                Snackbar snackbar = Snackbar.make(mainLayout, getResources().getString(R.string.snackbar_exit_msg), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.parseColor("#e6485b"));
                snackbar.setAction(getResources().getString(R.string.yes), new AddQuestionCloseListener(this));
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With an empty text box there is nothing to lose, so ExitHandler is called without
            // asking.
            ExitHandler.exit();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSubmitQuestion) {
            boolean validate = false;
            // isTextBlank is used here, so a question of only whitespace is rejected the same as
            // an empty one, with the error shown on the field.
            if (CommonUtils.isTextBlank(questionInput)) {
                NetworkUtils.showFieldError(questionInput, "", this);
                questionInput.requestFocus();
                questionInput.setError("Enter Question");
            } else {
                validate = true;
            }

            if (validate) {
                ActionLogger.track( TAG + " Add Question");
                // The dialog is shown only when the request will actually start; AddQuestionTask's
                // onPostExecute is what dismisses it.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    progressDialog.show();
                    new AddQuestionTask().execute();
                } else {
                    NetworkUtils.showNoNetworkMessage(mainLayout, this);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with its category or product values attached.
        Bundle bundle = getIntent().getExtras();
        bundle.getString("categoryName");
        categoryId = bundle.getString("categoryId");
        productId = bundle.getString("productId");
        productName = bundle.getString("productName");
        setContentView(R.layout.activity_add_question);
        Fabric.with(this, new Crashlytics());

        // Runs on the root layout before the other views are looked up; it walks the whole
        // inflated tree, so it only needs the content view set above.
        setupUI(findViewById(R.id.llAddQuestionMainLayout));

        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView headerTitle = toolbar.findViewById(R.id.pageTitle);
        headerTitle.setText(R.string.add_question);
        setSupportActionBar(toolbar);

        // The toolbar's own title is hidden because the pageTitle text view set above shows the
        // page name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mainLayout = (LinearLayout) findViewById(R.id.llAddQuestionMainLayout);
        progressDialog = new ProgressSpinnerDialog(this);
        questionInput = (AppCompatEditText) findViewById(R.id.etWriteQuestionBody);
        anonymousCheckBox = (AppCompatCheckBox) findViewById(R.id.checkBoxAnonymous);
        submitButton = (Button) findViewById(R.id.btnSubmitQuestion);
        // Only this button routes clicks to onClick, which is why onClick checks for its id alone.
        submitButton.setOnClickListener(this);
        productNameView = (TextView) findViewById(R.id.tvAddQuestionProductName);
        productNameView.setText(productName);

    }

// Method to setup touch listeners
    public void setupUI(View view) {
        // Recursively gives every view except text fields an AddQuestionTouchListener, descending
        // into each ViewGroup's children; EditText views themselves get none.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new AddQuestionTouchListener(this));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up reuses onBackPressed after hiding the keyboard, so the discard prompt applies to the
        // toolbar arrow too; returning true marks the navigation as handled.
        ActionLogger.track( TAG + " Cancel create question");
        NetworkUtils.hideKeyboard(this);
        onBackPressed();
        return true;
    }

    private class AddQuestionTask extends AsyncTask<String, Void, Object> {
        @Override
        public Object doInBackground(String... params) {
            // Runs off the main thread, and the JSON is built here, so it reads the checkbox and
            // text field as they are when the task runs.
            return ApiClient.postJsonWithAuth(AddQuestionActivity.this, "https://api.qna-platform.example/qa", buildQuestionJson());
        }

        @Override
        public void onPostExecute(Object o) {
            // The result is cast to ApiResponse, and the dialog is dismissed in each branch before
            // acting on the status code.
            ApiResponse response = (ApiResponse) o;
            // 201 means created: the caller receives RESULT_OK with questionCreated=true and this
            // screen closes. A 400 shows a retry message and any other code a generic error; in
            // both cases the screen stays open with the text kept.
            if (response.getResponseCode() == 201) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("questionCreated", true);
                setResult(AppCompatActivity.RESULT_OK, returnIntent);
                finish();

            } else if (response.getResponseCode() == 400) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(AddQuestionActivity.this, R.string.please_try_again, Toast.LENGTH_LONG).show();
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(AddQuestionActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Builds the request body from screen state and stored profile values. Category fields go in
     * only when categoryId is set, and product fields only when productId is set. userName joins
     * the first and last names with a space, e.g. "Ana" and "Lee" give "Ana Lee"; with no stored
     * lastName it is just the first name.
     */
    public final String buildQuestionJson() {
        JSONObject jsonObject1 = null;
        try {
            jsonObject1 = new JSONObject();
            if (categoryId != null) {
                jsonObject1.put("anonymous", anonymousCheckBox.isChecked());
                jsonObject1.put("categoryId", categoryId);
                jsonObject1.put("questionBody", questionInput.getText().toString().trim());

            }
            if (RecentSearchPrefs.getInstance(this).getString("lastName") != null) {
                jsonObject1.put("userName", RecentSearchPrefs.getInstance(this).getString("firstName") + " " + RecentSearchPrefs.getInstance(this).getString("lastName"));
            } else {
                jsonObject1.put("userName", RecentSearchPrefs.getInstance(this).getString("firstName"));
            }
            // userId comes from the same stored preferences as the name, not from the intent.
            jsonObject1.put("userId", RecentSearchPrefs.getInstance(this).getString("userId"));
            if (productId != null) {
                jsonObject1.put("productId", productId);
                jsonObject1.put("productName", productName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject1.toString();
    }

    /**
     * Hide the keyboard
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        // Hides the soft keyboard only when some view has focus, since the window token is taken
        // from that view; with no focus it does nothing.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }


}
