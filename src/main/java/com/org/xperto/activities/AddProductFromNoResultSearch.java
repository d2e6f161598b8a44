/*
 * Screen for suggesting a product that a search did not find, with a name and an optional
 * description but no review. onCreate binds the views, and onResume attaches the submit button's
 * click listener. showTipsDialog echoes the entered name and description and offers three actions,
 * each handed the dialog so it can close it. SubmitReviewTask posts the product as a review record
 * with placeholder text and a zero rating, then closes the screen whatever the response code.
 */
package com.org.xperto.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.animation.RecentSearchPrefs;
import app.decor.ProgressSpinnerDialog;
import app.common.NetworkUtils;
import app.listeners.AddProductFromSearchCancelListener;
import app.listeners.AddProductFromSearchClickListener;
import app.listeners.AddProductFromSearchConfirmListener;
import app.listeners.AddProductFromSearchSubmitListener;
import app.model.ApiResponse;
import app.model.ProductReview;
import app.network.ApiClient;
import app.util.CommonUtils;

public class AddProductFromNoResultSearch extends AppCompatActivity {
    public final String tag = AddProductFromNoResultSearch.class.getSimpleName();
    public ProgressSpinnerDialog loadingDialog;
    public AutoCompleteTextView productNameInput;
    public AppCompatEditText descriptionInput;
    public Button submitButton;
    public RelativeLayout rootLayout;

    /**
     * The text is not trimmed, so a name made only of spaces counts as present.
     */
    public static boolean hasProductName(AddProductFromNoResultSearch search) {
        return !search.productNameInput.getText().toString().isEmpty();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_from_no_result_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView toolBarTitle = toolbar.findViewById(R.id.pageTitle);
        CommonUtils.setupToolbar(toolBarTitle, "Add Product", this, toolbar, false).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        productNameInput = findViewById(R.id.newProductNameForAddProduct);
        descriptionInput = findViewById(R.id.newProductDescriptionForAddProduct);
        submitButton = findViewById(R.id.btnAddProductByUser);
        loadingDialog = new ProgressSpinnerDialog(this);
        rootLayout = findViewById(R.id.rlMainAdd);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Only the toolbar up arrow is handled here: it hides the keyboard and then runs the
        // normal back handling, which closes the screen.
        if (i != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        NetworkUtils.hideKeyboard(this);
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        submitButton.setOnClickListener(new AddProductFromSearchClickListener(this));
    }

    /**
     *
     * show dialog to show the next steps after new product addition
     */
    public final void showTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.added_product_next_task_layout, null);
        AppCompatTextView addProductName = dialogLayout.findViewById(R.id.addedProductName);
        AppCompatTextView addProductDesc = dialogLayout.findViewById(R.id.addedProductDescription);
        Button addReviewButton = dialogLayout.findViewById(R.id.btnAddReviewForaddedProduct);
        Button skipButton = dialogLayout.findViewById(R.id.btnSkip);
        ImageView cancelButton = dialogLayout.findViewById(R.id.closeDialogNextTask);
        addProductName.setText(productNameInput.getText().toString());
        // An empty description hides its view entirely, so the dialog shows no blank line under
        // the name.
        if (!TextUtils.isEmpty(descriptionInput.getText().toString())) {
            addProductDesc.setText(descriptionInput.getText().toString());
        } else {
            addProductDesc.setVisibility(View.GONE);
        }
            builder.setView(dialogLayout);
            // Created before the listeners are attached so that each of the three listeners gets
            // the same dialog instance.
            final AlertDialog addProductDialog = builder.create();
            addProductDialog.show();
        cancelButton.setOnClickListener(new AddProductFromSearchCancelListener(this, addProductDialog));
        addReviewButton.setOnClickListener(new AddProductFromSearchConfirmListener(this, addProductDialog));
        skipButton.setOnClickListener(new AddProductFromSearchSubmitListener(this, addProductDialog));
    }

    public class SubmitReviewTask extends AsyncTask<String, String, Object> {

        @SuppressLint("WrongThread")
        @Override
        public Object doInBackground(String... url) {
            ProductReview productReview = new ProductReview();
            productReview.setProductName(productNameInput.getText().toString().trim());
            // The body, the "Review Requested" title and the zero rating below mark the record as
            // a product suggestion without a real review.
            productReview.setReviewBody("N/A");
            productReview.setReviewTitle("Review Requested");
            productReview.setProductDescription(descriptionInput.getText().toString().trim());
            productReview.setUserId(RecentSearchPrefs.getInstance(AddProductFromNoResultSearch.this).getString("userId"));
            productReview.setReviewerImage(RecentSearchPrefs.getInstance(AddProductFromNoResultSearch.this).getString("profileImageUrl"));
            // Each ternary yields the stored value or null, the same as a single lookup.
            String lastName = RecentSearchPrefs.getInstance(AddProductFromNoResultSearch.this).getString("lastName") != null ? RecentSearchPrefs.getInstance(AddProductFromNoResultSearch.this).getString("lastName") : null;
            String firstName = RecentSearchPrefs.getInstance(AddProductFromNoResultSearch.this).getString("firstName") != null ? RecentSearchPrefs.getInstance(AddProductFromNoResultSearch.this).getString("firstName") : null;
            // Both names give "First Last", only a first name gives "First", and a missing first
            // name leaves the reviewer name unset.
            if (firstName != null && lastName != null) {
                productReview.setReviewerName(firstName + " " + lastName);
            } else if (firstName != null){
                productReview.setReviewerName(firstName);
            }
            productReview.setUserProductRating(0);
            Gson gson = new Gson();
            String requestBody = gson.toJson(productReview);
            return ApiClient.postJsonWithAuth(AddProductFromNoResultSearch.this, "https://api.product-reviews.example/reviews/new", requestBody);
        }

        @Override
        public void onPostExecute(Object responseObject) {
            ApiResponse response = (ApiResponse) responseObject;
            // Only 201 is treated as success; in both branches the spinner is dismissed if showing
            // and the activity finishes, so only the toast text differs.
            if (response.getResponseCode() == 201) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "The suggested product will be added soon!", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


}
