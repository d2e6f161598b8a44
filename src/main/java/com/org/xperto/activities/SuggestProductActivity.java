/*
 * Lets the user suggest a product. onCreate binds the name, description and category views,
 * attaches SuggestProductClickListener to the submit button and, when the network is available,
 * starts LoadCategoriesTask to fill the category spinner. LoadCategoriesTask fetches category
 * paths, strips a leading slash from each and appends "other" before it sets the spinner adapter.
 * SubmitSuggestionTask shows the progress dialog, posts a JSON suggestion built from saved
 * preferences and the current field values, then dismisses the dialog and either opens
 * RecentReviewActivity or shows the server's response body. The static getters give objects
 * holding the activity access to its views, and validateProductName flags a blank name on the
 * field itself.
 */
package com.org.xperto.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;
import app.decor.ProgressSpinnerDialog;
import app.listeners.SuggestProductClickListener;
import app.model.ApiResponse;
import app.network.ApiClient;
import app.util.CommonUtils;

import app.common.NetworkUtils;

import io.fabric.sdk.android.Fabric;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestProductActivity extends AppCompatActivity{
    /**
     * These view and dialog references are assigned in onCreate, so they are null until it runs;
     * the inner tasks and the static getters read them afterwards.
     */
    public AppCompatEditText productNameField;
    public AppCompatEditText productDescriptionField;
    public Spinner categorySpinner;
    public ProgressSpinnerDialog progressDialog;
    public Button submitButton;

    /**
     * @param savedInstanceState contains the state of the activity if it was killed by the Android.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_product);
        Fabric.with(this, new Crashlytics());
        progressDialog = new ProgressSpinnerDialog(this);
        //Updates toolbar title
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The object returned by setupToolbar gets home-as-up enabled; the resulting arrow arrives
        // in onOptionsItemSelected as android.R.id.home.
        CommonUtils.setupToolbar((CustomTextView) myToolbar.findViewById(R.id.pageTitle), "Suggest Product",this, myToolbar, false).setDisplayHomeAsUpEnabled(true);

        productNameField = (AppCompatEditText) findViewById(R.id.etProductNameSuggestProduct);
        productDescriptionField = (AppCompatEditText) findViewById(R.id.etProductDescriptionSuggestProduct);
        categorySpinner = (Spinner) findViewById(R.id.spinnerCategoryPath);
        submitButton = (Button) findViewById(R.id.btnSubmitSuggestProduct);
        submitButton.setOnClickListener(new SuggestProductClickListener(this));

        // Categories are requested only when NetworkUtils.isNetworkAvailable(this) returns true. Otherwise the spinner gets
        // no adapter and has no item to select.
        if(NetworkUtils.isNetworkAvailable(this)){
            LoadCategoriesTask loadCategoriesTask = new LoadCategoriesTask();
            loadCategoriesTask.execute();
        }
    }

    /**
     * Submits the product suggestion to the server.
     */
    public class SubmitSuggestionTask extends AsyncTask<String, String, ApiResponse> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the dialog stays
            // visible for the whole request; onPostExecute dismisses it on both outcomes.
            progressDialog.show();

        }

        @Override
        public ApiResponse doInBackground(String... params) {

            JSONObject suggestionObj = new JSONObject();
            try {
                suggestionObj.put("userId", RecentSearchPrefs.getInstance(SuggestProductActivity.this).getString("userId"));
                String email = RecentSearchPrefs.getInstance(SuggestProductActivity.this).getString("emailId");
                String description = SuggestProductActivity.getDescriptionField(SuggestProductActivity.this).getText().toString().trim();
                // When no email is stored, the mobile number is sent under the same "emailId" key,
                // so a user known only by mobile number still sends a contact value in that field.
                if(email!=null) {
                    suggestionObj.put("emailId", RecentSearchPrefs.getInstance(SuggestProductActivity.this).getString("emailId"));
                }
                else {
                    suggestionObj.put("emailId", RecentSearchPrefs.getInstance(SuggestProductActivity.this).getString("mobileNo"));
                }
                // Name and description are both trimmed, so surrounding whitespace is not sent to
                // the server.
                suggestionObj.put("productName", SuggestProductActivity.getProductNameField(SuggestProductActivity.this).getText().toString().trim());
                // A selected spinner item exists only after LoadCategoriesTask has filled the
                // spinner. getSelectedItem() returns null when the spinner is empty, and then no
                // category path is sent.
                Object categoryPath = SuggestProductActivity.getCategorySpinner(SuggestProductActivity.this).getSelectedItem();
                suggestionObj.put("categoryPath", categoryPath == null ? "" : categoryPath.toString());
                if(description!=null){
                    suggestionObj.put("productDescription", SuggestProductActivity.getDescriptionField(SuggestProductActivity.this).getText().toString().trim());
                }
                else{
                    suggestionObj.put("productDescription", "");
                }
            } catch (JSONException e) {
                // On a JSONException the remaining keys are skipped, but the partly filled object
                // is still posted below.
                e.printStackTrace();
            }
            // The request runs on the background thread, and the ApiResponse it returns is passed
            // to onPostExecute on the UI thread.
            return ApiClient.postJsonWithAuth(SuggestProductActivity.this, "https://api.reviews.example/app/suggestion", suggestionObj.toString());
        }

        @Override
        public void onPostExecute(ApiResponse response) {
            // Only HTTP 200 counts as success; any other code, other 2xx codes included, takes the
            // else branch and shows the response body as the toast text.
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                String message = "Thanks for the suggestion, your suggestion submitted successfully";
                Toast.makeText(SuggestProductActivity.this, message, Toast.LENGTH_LONG).show();
                // After a successful submit the recent reviews screen is started; this activity is
                // not finished here, so it stays below it in the back stack.
                Intent recentReviews = new Intent(SuggestProductActivity.this, RecentReviewActivity.class);
                startActivity(recentReviews);
            }
            else {
                Toast.makeText(SuggestProductActivity.this, response.getResponseBody(), Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Loads the category list from the server into the category spinner.
     */
    private class LoadCategoriesTask extends AsyncTask<String, String, ApiResponse> {
        @Override
        public ApiResponse doInBackground(String... params) {
            return ApiClient.getWithBasicAuth(String.format("https://api.reviews.example/categories/categorypath/all"), SuggestProductActivity.this);
        }

        @Override
        public void onPostExecute(ApiResponse response) {
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    // The body is read as a JSON array of objects, each with a "path" string; a
                    // non-array body or a missing key raises JSONException, which leaves the
                    // spinner without an adapter.
                    JSONArray jsonArray = new JSONArray(response.getResponseBody());
                    List<String> categories = new ArrayList<>();

                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject catData = jsonArray.getJSONObject(i);
                        String catPath = catData.getString("path");
                        // A leading slash is removed for display: "/Electronics/Phones" becomes
                        // "Electronics/Phones", and a path without one is kept as it is.
                        if(catPath.charAt(0) == '/'){
                            catPath = catPath.substring(1);
                        }
                        categories.add(catPath);
                    }
                    // "other" is always the final option, so a successful load yields at least one
                    // item even when the array is empty.
                    categories.add("other");

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SuggestProductActivity.this, android.R.layout.simple_spinner_item, categories);
                    // The displayed text is also what SubmitSuggestionTask sends as categoryPath,
                    // since it calls toString() on the selected item.
                    SuggestProductActivity.getCategorySpinner(SuggestProductActivity.this).setAdapter(adapter);

                } catch (JSONException exp) {
                    exp.printStackTrace();
                }
            }
            else {
                // On failure the spinner stays empty, so a later submit sends categoryPath as an
                // empty string.
                Toast.makeText(SuggestProductActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static AppCompatEditText getProductNameField(SuggestProductActivity activity) {return activity.productNameField;}

    public static AppCompatEditText getDescriptionField(SuggestProductActivity activity) {return activity.productDescriptionField;}

    public static Spinner getCategorySpinner(SuggestProductActivity activity) {return activity.categorySpinner;}

    public static ProgressSpinnerDialog getProgressDialog(SuggestProductActivity activity) {return activity.progressDialog;}

    /**
     * Returns true unless CommonUtils.isTextBlank reports the name field blank; in that case the
     * field is focused before setError, so the "Enter product name" error shows on the field that
     * now has focus.
     */
    public static boolean validateProductName(SuggestProductActivity context){
        boolean isValid = true;

        if (CommonUtils.isTextBlank(context.productNameField)) {
            NetworkUtils.showFieldError(context.productNameField, "", context);
            context.productNameField.requestFocus();
            context.productNameField.setError("Enter product name");
            isValid = false;
        }

        return isValid;
    }

    /**
     * @param item menu item
     * @return true if the home button was handled, else the result of the superclass
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is logged with ActionLogger and closes the screen; any other item gets the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            ActionLogger.track("SuggestProductActivity");
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
