/*
 * Lets the user post a general question under a chosen category. onCreate fills the category
 * spinner from a JSON list kept in RecentSearchPrefs, putting a "Select Category" placeholder at
 * position 0. It hands that same list to AddQuestionCategoryListener, so spinner positions map to
 * Category objects. Click listeners for the submit button and the suggestion layout are attached
 * in onResume. validateInput checks that a category id and question text are present, and
 * submitQuestion checks the network and runs AddQuestionFromQaTask, which posts
 * buildQuestionJson's body and returns RESULT_OK with a questionCreated flag on HTTP 201.
 */
package com.org.xperto.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.common.NetworkUtils;
import app.listeners.AddQuestionFromQaClickListener;
import app.listeners.AddQuestionClickListener;
import app.listeners.AddQuestionListToken;
import app.listeners.AddQuestionCategoryListener;
import app.decor.ProgressSpinnerDialog;
import app.network.ApiClient;
import app.model.Category;
import app.model.ApiResponse;
import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;
import app.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddQuestionFromQaActivity extends AppCompatActivity {

    public Button submitButton;
    public AppCompatCheckBox anonymousCheckBox;
    /**
     * The Category spinner 2.
     */
    public AppCompatSpinner categorySpinner;
    public LinearLayout suggestLayout;
    /**
     * Not assigned anywhere in this class; while it is null, validateInput rejects submission and
     * buildQuestionJson leaves out the category, the anonymous flag and the question body.
     */
    public String categoryId;
    public String categoryName;
    /**
     * The Question input.
     */
    public AppCompatEditText questionInput;
    public ProgressSpinnerDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_question_from_qa);

        categorySpinner = (AppCompatSpinner) findViewById(R.id.spinnerCategoryPath2);
        questionInput = (AppCompatEditText) findViewById(R.id.etGeneralQuestionforCategory);
        submitButton = (Button) findViewById(R.id.btnSubmitGeneralQuestion);
        anonymousCheckBox = (AppCompatCheckBox) findViewById(R.id.checkBoxAnonymousGeneralQA);

        progressDialog = new ProgressSpinnerDialog(this);


        suggestLayout = (LinearLayout) findViewById(R.id.llSuggestProductMainLayout2);

        categorySpinner.setPrompt(getResources().getString(R.string.category_spinner_title));
        List<Category> dataList = new ArrayList<>();

        // Only the name is set on the placeholder; it sits at index 0, so both the list and the
        // spinner start with the prompt entry.
        final Category category = new Category();
        category.setCategoryName("Select Category");
        dataList.add(0, category);

        // Categories are cached as a Gson JSON string; when the key is absent, the spinner shows
        // just the placeholder.
        if (RecentSearchPrefs.getInstance(this).getString("categoryList") != null) {
            String userToken = RecentSearchPrefs.getInstance(this).getString("categoryList");
            // The generic list type comes from AddQuestionListToken, since Gson needs the full
            // List<Category> type to turn each element into a Category.
            Type listType = new AddQuestionListToken(this).getType();
            List<Category> categoryList = new Gson().fromJson(userToken, listType);
            dataList.addAll(categoryList);
        }
        List<String> names = new ArrayList<>();
        // names is built in the same order as dataList, so spinner position i labels
        // dataList.get(i); String.valueOf turns a null name into the text "null" instead of
        // failing.
        for (int a = 0; a < dataList.size(); a++) {
            String name = String.valueOf(dataList.get(a).getCategoryName());
            names.add(name);
        }

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        categorySpinner.setAdapter(arrayAdapter);
        // The listener gets dataList itself rather than the names, so a selected position can be
        // looked up as a Category.
        categorySpinner.setOnItemSelectedListener(new AddQuestionCategoryListener(this, dataList));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        CustomTextView headerTitle = (CustomTextView) toolbar.findViewById(R.id.pageTitle);

        // The return value of setupToolbar is used directly to turn on the Up arrow, which
        // onOptionsItemSelected handles as android.R.id.home.
        CommonUtils.setupToolbar(headerTitle, "Ask Question", this, toolbar, false).setDisplayHomeAsUpEnabled(true);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After logging the event, Up finishes at once, with no discard prompt and no result
            // set.
            case android.R.id.home:
                ActionLogger.track( "AddQuestionFromQaActivity");
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onResume() {
        super.onResume();
        // Fresh listener instances are attached on every resume, each replacing the previous one
        // on its view.
        submitButton.setOnClickListener(new AddQuestionFromQaClickListener(this));
        suggestLayout.setOnClickListener(new AddQuestionClickListener(this));
    }


    private class AddQuestionFromQaTask extends AsyncTask<String, Void, Object> {
        @Override
        public Object doInBackground(String... params) {
            // Runs off the main thread and builds the JSON there, so it reflects the selection and
            // text as they are when the task starts.
            return ApiClient.postJsonWithAuth(AddQuestionFromQaActivity.this, "https://api.qna-platform.example/qa", buildQuestionJson());
        }

        @Override
        public void onPostExecute(Object o) {
            ApiResponse response = (ApiResponse) o;
            // 201 returns RESULT_OK with questionCreated=true and finishes. A 400 shows a retry
            // message and any other code a generic error, leaving the screen open. The dialog is
            // dismissed on every path.
            if (response.getResponseCode() == 201) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("questionCreated", true);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            } else if (response.getResponseCode() == 400) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(AddQuestionFromQaActivity.this, R.string.please_try_again, Toast.LENGTH_LONG).show();
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(AddQuestionFromQaActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Builds the same body as the product screen, minus the product fields. With categoryId set,
     * it carries anonymous, categoryId and the trimmed questionBody. userName is the first name, a
     * space and the last name when lastName is stored, e.g. "Ana Lee", and otherwise the first
     * name alone; userId comes from the same preferences.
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
            jsonObject1.put("userId", RecentSearchPrefs.getInstance(this).getString("userId"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject1.toString();
    }

    /**
     * Hides the soft keyboard only when a view currently has focus, as that view supplies the
     * window token; otherwise it does nothing.
     */
    public final void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * The checks run in order and stop at the first failure: a missing category shakes the spinner
     * and shows a toast, and otherwise an empty question marks the text field. Returns true only
     * when both are present.
     */
    public boolean validateInput() {
        boolean validate = false;
        if (categoryId == null) {
            categorySpinner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            Toast.makeText(this, "Select Category Please", Toast.LENGTH_SHORT).show();
            categorySpinner.requestFocus();
        } else if (CommonUtils.isTextEmpty(questionInput)) {
            NetworkUtils.showFieldError(questionInput, "", this);
            questionInput.requestFocus();
            questionInput.setError("Ask a Question");
        } else if (categoryId == null && CommonUtils.isTextEmpty(questionInput)) {
            Snackbar.make(null, "Category or Question cannot be empty", Snackbar.LENGTH_SHORT).show();
        } else {
            validate = true;
        }

        return validate;
    }

    /**
     * Shows the progress dialog only when the request actually starts; without a network, the
     * message is anchored on suggestLayout and nothing is sent. No input checks are done here.
     */
    public final void submitQuestion() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            new AddQuestionFromQaTask().execute();
        } else {
            NetworkUtils.showNoNetworkMessage(suggestLayout, this);
        }
    }

}
