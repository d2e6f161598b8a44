/*
 * Shows the review categories fetched from a remote catalogue endpoint. onCreate sets up the
 * toolbar and views, then starts a background task. The task's doInBackground runs the
 * authenticated GET off the main thread. Its onPostExecute, back on the main thread, parses the
 * JSON into CategoryItem objects, appends them to the shared categories list, and only then
 * attaches the adapter and layout manager. A non-200 response shows a toast instead, and the
 * add-product button gets its listener in onResume.
 */
package com.org.xperto.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import app.redeem.CategoryAdapter;
import app.animation.ActionLogger;
import app.network.ApiClient;
import app.network.CategoryItem;
import app.shared.core.listeners.AddProductClickListener;
import app.model.ApiResponse;

import com.crashlytics.android.Crashlytics;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCategorytoReviewActivity extends AppCompatActivity {

    public Button addProductButton;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * Created empty in onCreate before the load task starts, so onPostExecute can append to it.
     * Only that task fills it.
     */
    public List<CategoryItem> categories;

    public ChooseCategorytoReviewActivity() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_categoryto_review);
        Fabric.with(this, new Crashlytics());
      Toolbar ChooseCategoryToReview = (Toolbar)findViewById(R.id.toolbar);
        CustomTextView PageTitle = (CustomTextView) ChooseCategoryToReview.findViewById(R.id.pageTitle);
        // The up arrow enabled here is delivered to onOptionsItemSelected as android.R.id.home.
        CommonUtils.setupToolbar(PageTitle, "Choose Categories", this, ChooseCategoryToReview, false).setDisplayHomeAsUpEnabled(true);
        ArrayList<String> selectedChildItems = new ArrayList<>();
        ArrayList<String> selectSub1Dim = new ArrayList<>();
        ArrayList<String> selectSub2Dim = new ArrayList<>();
        ArrayList<String> selectSub3Dim = new ArrayList<>();
        ArrayList<String> selectedSUBItems = new ArrayList<>();
        addProductButton = (Button) findViewById(R.id.BtaddProductToReview);
        recyclerView = (RecyclerView) findViewById(R.id.chooseExpandableRecyclerView);
        categories = new ArrayList<>();

        // An AsyncTask instance can execute only once, so each onCreate builds a fresh one.
        CategoryLoadTask categoryLoadTask = new CategoryLoadTask();
        categoryLoadTask.execute();
    }
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            // Logs the action and goes back, then returns true to mark the item as handled. Any
            // other item falls through to the superclass.
            case android.R.id.home:
            ActionLogger.track("ChooseCategorytoReviewActivity");
                onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each time a new listener instance replaces the earlier one.
        addProductButton.setOnClickListener(new AddProductClickListener(this));
    }
private class CategoryLoadTask extends AsyncTask<String, Void, ApiResponse> {
    @Override
    public ApiResponse doInBackground(String... params) {
        // Runs on a background thread. The returned ApiResponse is handed to onPostExecute on the
        // main thread.
        return ApiClient.getWithBasicAuth("https://api.review-hub.example/categories/catalogue", ChooseCategorytoReviewActivity.this);
    }

    @Override
    public void onPostExecute(ApiResponse response) {
        // Only exactly 200 counts as success. Any other code, such as 201 or 404, shows the toast.
        if (response.getResponseCode() == 200){
            //On valid response
            try {
                // Expects an array of objects, each with a string "category" and a string array
                // "subCategories". For example, [{"category":"A","subCategories":["B","C"]}]
                // yields one CategoryItem with second level [B, C].
                JSONArray responseJsonArray = new JSONArray(response.getResponseBody());
                for (int i = 0; i < responseJsonArray.length(); i++) {
                    JSONObject categoryObject = responseJsonArray.getJSONObject(i);
                    String category = categoryObject.getString("category");
                    JSONArray subCategories = categoryObject.getJSONArray("subCategories");
                    List<String> secondLevel = new ArrayList<>();
                    for (int j = 0; j < subCategories.length(); j++) {
                        String subCategory = subCategories.getString(j);
                        secondLevel.add(subCategory);
                    }
                    CategoryItem categoryItem = new CategoryItem(category, secondLevel);
                    categories.add(categoryItem);
                }
                // The adapter is built only after the loop finishes. A JSONException partway
                // through leaves the earlier items in categories but attaches no adapter, and only
                // prints the stack trace.
                adapter = new CategoryAdapter(categories, ChooseCategorytoReviewActivity.this);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(ChooseCategorytoReviewActivity.this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else{Toast.makeText(ChooseCategorytoReviewActivity.this, com.org.xperto.R.string.something_wrong_text, Toast.LENGTH_LONG).show();}
    }
}

}
