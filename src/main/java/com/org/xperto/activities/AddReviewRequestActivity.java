/*
 * Shows the product passed in the "product" extra and lets the user send a comment that requests
 * reviews of it. onCreate fills the product views and the toolbar, and onResume hands this
 * activity to the cancel and submit listener classes, which use the static getters. When
 * SubmitReviewRequestTask runs, it builds a CommentRequest from the comment text, the product and
 * RecentSearchPrefs, posts it as JSON, and on any response code dismisses the spinner, shows a
 * toast and finishes. Back and the toolbar home item both go through the exit snackbar.
 */
package com.org.xperto.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import app.listeners.AddReviewRequestCancelListener;
import app.listeners.AddReviewRequestSubmitListener;
import app.listeners.AddReviewRequestCloseListener;
import app.decor.ProgressSpinnerDialog;
import app.model.ApiResponse;
import app.model.CommentRequest;
import app.model.Product;
import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;
import app.network.ApiClient;
import app.util.CommonUtils;

public class AddReviewRequestActivity extends AppCompatActivity {


    public final String tag = AddReviewRequestActivity.class.getSimpleName();
    public ProgressSpinnerDialog progressDialog;
    public TextView productNameView;
    public TextView productDescriptionView;
    public TextView productCategoryView;
    public ImageView productImageView;
    public AppCompatEditText commentEditText;
    public Button cancelButton;
    public Button submitButton;
    /**
     * The launching intent must carry a Product under "product", because onCreate reads its fields
     * with no null check.
     */
    public Product product;
    public RelativeLayout rootLayout;

    /**
     * Static accessors for the listener classes, which receive only this activity instance.
     */
    public static String getTag(AddReviewRequestActivity activity) {
        return activity.tag;
    }

    public static AppCompatEditText getCommentEditText(AddReviewRequestActivity activity) {
        return activity.commentEditText;
    }

    public static void showExitPrompt(AddReviewRequestActivity activity) {
        activity.showExitSnackbar();
    }

    public static ProgressSpinnerDialog getProgressDialog(AddReviewRequestActivity activity) {
        return activity.progressDialog;
    }

    public static Product getProduct(AddReviewRequestActivity activity) {
        return activity.product;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_review_request);
        product = (Product) getIntent().getSerializableExtra("product");
        productImageView = findViewById(R.id.productImageRR);
        productNameView = findViewById(R.id.productNameRR);
        productDescriptionView = findViewById(R.id.productDescriptionRR);
        productCategoryView = findViewById(R.id.productCategoryRR);
        submitButton = findViewById(R.id.SubmitRR);
        cancelButton = findViewById(R.id.cancelRR);
        commentEditText = findViewById(R.id.etWriteRRCommentBody);
        rootLayout = findViewById(R.id.rladdReviewActivity);
        progressDialog = new ProgressSpinnerDialog(this);
        Product curProduct = product;
        Toolbar toolBar = this.findViewById(R.id.toolbar);
        CustomTextView statTitle = toolBar.findViewById(R.id.pageTitle);
        // Enabling up navigation makes the toolbar's home item arrive as android.R.id.home in
        // onOptionsItemSelected.
        CommonUtils.setupToolbar(statTitle,"Add Request for Review",this,toolBar,false).setDisplayHomeAsUpEnabled(true);
        if (curProduct.getProductImageUrl() != null && !curProduct.getProductImageUrl().isEmpty()) {
            Glide.with(this).load(curProduct.getProductImageUrl())
                    .into(productImageView);
        }else {
            Glide.with(this).load(curProduct.getProductImageUrl())
                    .into(productImageView);
        }
        // A null or empty name, description or category leaves that text view with whatever text
        // the layout gives it.
        if (curProduct.getProductName() != null && !curProduct.getProductName().isEmpty()) {
            productNameView.setText(curProduct.getProductName());
        }
        if (curProduct.getProductDescription() != null && !curProduct.getProductDescription().isEmpty()) {
            productDescriptionView.setText(curProduct.getProductDescription());
        }
        if (curProduct.getProductCategory() != null && !curProduct.getProductCategory().isEmpty()) {
            productCategoryView.setText(curProduct.getProductCategory());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached on every resume. Each setOnClickListener call replaces the
        // earlier listener.
        cancelButton.setOnClickListener(new AddReviewRequestCancelListener(this));
        submitButton.setOnClickListener(new AddReviewRequestSubmitListener(this));
    }

    /**
     * Handle back button
     **/
    @Override
    public void onBackPressed() {
        showExitSnackbar();
    }

    //Handle toolbar back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item shows the exit prompt instead of navigating up. Every other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                ActionLogger.track("AddReviewRequestActivity");
                showExitSnackbar();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Show the snackbar for unsaved changes
     **/
    public final void showExitSnackbar() {
        try {
            Snackbar exitSnackbar = Snackbar.make(rootLayout, getResources().getString(R.string
                    .snackbar_exit_msg), Snackbar.LENGTH_LONG);
            exitSnackbar.setActionTextColor(Color.parseColor("#e6485b"));
            // The "yes" action leaves through AddReviewRequestCloseListener. Exceptions while
            // building the snackbar are printed and swallowed.
            exitSnackbar.setAction(getResources().getString(R.string.yes), new AddReviewRequestCloseListener(this));
            exitSnackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class SubmitReviewRequestTask extends AsyncTask<String, Void, Object> {
        @SuppressLint("WrongThread")
        @Override
        public Object doInBackground(String... strings) {
            // Reads the comment text and product fields when the task runs, not when it is
            // created.
            CommentRequest commentRequest = new CommentRequest();
            commentRequest.setComment(commentEditText.getText().toString());
            commentRequest.setProductCategory(product.getProductCategory());
            commentRequest.setProductId(product.getProductId());
            commentRequest.setProductImageUrl(product.getProductImageUrl());
            commentRequest.setProductName(product.getProductName());
            commentRequest.setUserId(RecentSearchPrefs.getInstance(AddReviewRequestActivity.this).getString("userId"));
            commentRequest.setUserImage(RecentSearchPrefs.getInstance(AddReviewRequestActivity.this).getString("profileImageUrl"));
            // Names start as empty strings and are replaced only by non-null prefs, so the first
            // branch below always runs. With first name F and no last name, the user name is "F "
            // with a trailing space.
            String lastName = "";
            String firstName = "";
            if (RecentSearchPrefs.getInstance(AddReviewRequestActivity.this).getString("lastName") != null) {
                lastName = RecentSearchPrefs.getInstance(AddReviewRequestActivity.this).getString("lastName");
            }
            if (RecentSearchPrefs.getInstance(AddReviewRequestActivity.this).getString("firstName") != null) {
                firstName = RecentSearchPrefs.getInstance(AddReviewRequestActivity.this).getString("firstName");
            }
            if (firstName != null && lastName != null) {
                commentRequest.setUserName(firstName + " " + lastName);
            } else if (firstName != null) {
                commentRequest.setUserName(firstName);
            }
            String Request = new Gson().toJson(commentRequest);
            return ApiClient
                    .postJsonWithAuth(
                            AddReviewRequestActivity.this,
                            "https://api.appbackend.example/reviews/request",
                            Request);
        }

        @Override
        public void onPostExecute(Object o) {
            // The result must be an ApiResponse for this cast to succeed.
            ApiResponse apiResponse = (ApiResponse) o;
            // Success and failure both dismiss the spinner and finish. Only the toast differs, and
            // no result is set for the caller.
            if (apiResponse.getResponseCode() == 201) {
                //API Call success
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Review request submitted!", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                //API call failed
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
