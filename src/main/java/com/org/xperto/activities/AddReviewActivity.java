/*
 * Lets the user write a review for the product passed in the launching intent, check it and post
 * it as JSON in the background. onCreate builds a ReviewSubmission from the "product" extra, locks
 * the search field when a product name is present, and hands this activity to listener classes
 * that reach its views and the review through the static getters. A submit tap checks the network,
 * then the product fields, rating and body length. It then fills the review from the text fields
 * and RecentSearchPrefs, shows the spinner and starts SubmitReviewTask, whose onPostExecute
 * dismisses the spinner and decides whether to finish. Back and cancel with input go through an
 * exit snackbar.
 */
package com.org.xperto.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;
import com.org.xperto.customViews.RatingBar;

import app.common.NetworkUtils;
import com.google.gson.Gson;
import app.listeners.AddReviewTouchListener;
import app.listeners.AddReviewClickListener;
import app.listeners.AddReviewCloseListener;
import app.listeners.AddReviewCharCounterWatcher;
import app.listeners.DialogCancelListener;
import app.listeners.AddReviewRatingListener;
import app.listeners.AddReviewTouchHideListener;
import app.decor.ProgressSpinnerDialog;
import app.answers.AnswerMarker;
import app.model.ApiResponse;
import app.model.Product;
import app.model.ReviewSubmission;
import app.animation.RecentSearchPrefs;
import app.network.ApiClient;
import app.animation.ActionLogger;
import app.util.CommonUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Android activity - writing reviews
 **/
public class AddReviewActivity extends AppCompatActivity
        implements View.OnClickListener, View.OnTouchListener, AnswerMarker {

    /**
     * Log tag passed to ActionLogger.track for this screen.
     */
    public final String tag = AddReviewActivity.class.getSimpleName();
    /**
     * Built at construction with the activity itself and attached in onCreate to the body field
     * only, so it reacts to body edits and not to title edits.
     */
    public final TextWatcher textWatcher = new AddReviewCharCounterWatcher(this);

    /**
     * Created in onCreate and shown just before the submit task starts. Each branch of
     * onPostExecute dismisses it, and getProgressDialog exposes it to outside listeners.
     */
    public ProgressSpinnerDialog progressDialog;
    public RelativeLayout rootLayout;
    public ScrollView scrollView;
    public AppCompatTextView searchField;
    public CustomTextView ratingTextView;
    public AppCompatEditText titleEditText;
    public AppCompatEditText bodyEditText;
    public AppCompatTextView countView;
    public CustomTextView submitButton;
    public CustomTextView cancelButton;
    public ImageView helpInfoButton;
    public RatingBar ratingBar;

    /**
     * Created empty in onCreate, filled with product fields from the intent and with the user's
     * text on submit, then serialized by SubmitReviewTask. getReview lets listener classes read or
     * change it, and submit depends on a non-zero user rating being present in it.
     */
    public ReviewSubmission review;

    public AddReviewActivity() {
        //Collections created but never kept
        new HashMap<>();
        new ArrayList<>();
    }

    /**
     * The listener classes receive only this activity, so these static accessors are how they
     * reach its views, its review and its dialog.
     */
    public static AppCompatTextView getCountView(AddReviewActivity activity) {
        return activity.countView;
    }

    public static ScrollView getScrollView(AddReviewActivity activity) {
        return activity.scrollView;
    }

    public static ReviewSubmission getReview(AddReviewActivity activity) {
        return activity.review;
    }

    public static CustomTextView getRatingTextView(AddReviewActivity activity) {
        return activity.ratingTextView;
    }

    /**
     * Static entry point to showReviewInfoDialog, in the same style as the getters above.
     */
    public static void showInfoDialog(AddReviewActivity activity) {
        activity.showReviewInfoDialog();
    }

    public static ProgressSpinnerDialog getProgressDialog(AddReviewActivity activity) {
        return activity.progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);
        //Crashlytics
        Fabric.with(this, new Crashlytics());
        //Setup listener to dismiss the keyboard on touch outside of the input field
        setupUI(findViewById(R.id.rlMainWriteReviewActivity));
        //Initialize variables
        Intent intent = getIntent();
        // May be null when the caller passes no product. The review then keeps null product
        // fields, and a submit tap stops at the "Search product first" check.
        Product excerptProduct = (Product) intent.getSerializableExtra("product");
        review = new ReviewSubmission();
        if (excerptProduct != null) {
            review.setProductId(excerptProduct.getProductId());
            review.setProductName(excerptProduct.getProductName());
            review.setProductCategory(excerptProduct.getProductCategory());
            review.setProductImageUrl(excerptProduct.getProductImageUrl());
        }
        //Show information dialog on activity creation
        showReviewInfoDialog();
        //Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView pageTitle = toolbar.findViewById(R.id.pageTitle);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here and
        // requireNonNull does not throw.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        scrollView = findViewById(R.id.svWriteView);
        helpInfoButton = findViewById(R.id.helpInfoBtIV);
        progressDialog = new ProgressSpinnerDialog(this);
        rootLayout = findViewById(R.id.rlMainWriteReviewActivity);
        searchField = findViewById(R.id.actvWriteSearchField);
        LinearLayout reviewLinearLayout = findViewById(R.id.reviewLinearLayout);
        ratingTextView = findViewById(R.id.tvRatingTextValue);
        ratingBar = findViewById(R.id.ratingBar);
        titleEditText = findViewById(R.id.etWriteReviewTitle);
        bodyEditText = findViewById(R.id.etWriteReviewBody);
        bodyEditText.addTextChangedListener(this.textWatcher);
        // setupUI skips EditText views, so the body field gets this touch listener instead of the
        // keyboard-hiding one.
        bodyEditText.setOnTouchListener(new AddReviewTouchListener(this));
        countView = findViewById(R.id.countAddReview);
        cancelButton = findViewById(R.id.tvWriteCancelBtn);
        submitButton = findViewById(R.id.tvWriteSubmitBtn);
        //Add click listeners
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        //Set up the product search field
        if (review.getProductName() != null) {
            // Locks the field to the product that came in the intent.
            searchField.setText(review.getProductName());
            //Make search field un-editable
            searchField.setTag(searchField.getKeyListener());
            searchField.setKeyListener(null);
            searchField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        //Add rating change listener
        ratingBar.setOnRatingChangeListener(new AddReviewRatingListener(this));
    }

    /**
     * Handle back button
     **/
    @Override
    public void onBackPressed() {
        showExitSnackbar();
    }

    /**
     * Handle element click events
     **/
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel finishes at once only when search text, title and body are all empty. Any one
        // non-empty field, for example only a title, shows the exit snackbar instead.
        if (id == R.id.tvWriteCancelBtn) {
            //Handle exit activity
            ActionLogger.track(this.tag + " Cancel create review");
            if (!searchField.getText().toString().isEmpty()
                    || !CommonUtils.isTextEmpty(titleEditText)
                    || !CommonUtils.isTextEmpty(bodyEditText)) {
                this.showExitSnackbar();
            } else {
                finish();
            }
        } else if(id == R.id.tvWriteSubmitBtn) {
            // The network check comes before validation, so an offline tap shows the no-network
            // message and no field errors.
            if (NetworkUtils.isNetworkAvailable(this)){
                //Handle review submission
                ActionLogger.track(this.tag + " Add Review");
                // The checks run in order and the first failure wins, so each tap shows at most
                // one error: product, then rating, then body.
                boolean OK = true;
                //Validate input
                if (review.getProductId() == null
                        || review.getProductName() == null
                        || review.getProductCategory() == null) {
                    OK = false;
                    searchField.requestFocus();
                    searchField.setError("Search product first");
                } else if (review.getUserProductRating() == 0) {
                    OK = false;
                    Toast.makeText(this, "Please provide a rating!", Toast.LENGTH_SHORT).show();
                } else if (CommonUtils.isTextBlank(bodyEditText)
                        || bodyEditText.getText().length() < 80) {
                    OK = false;
                    NetworkUtils.showFieldError(bodyEditText, "", this);
                    bodyEditText.requestFocus();
                    bodyEditText.setError("Minimum 80 characters required!");
                }
                if (OK) {
                    //Set review title and body if present and submit the review async
                    review.setReviewTitle(titleEditText.getText().toString().trim());
                    review.setReviewBody(bodyEditText.getText().toString().trim());
                    review.setReviewerImage(RecentSearchPrefs.getInstance(this).getString("profileImageUrl"));
                    // With both names stored the reviewer name is "first last", and with only a
                    // first name it is that name. With only a last name, or none, the reviewer
                    // name is never set.
                    String lastName = null;
                    String firstName = null;
                    if (RecentSearchPrefs.getInstance(this).getString("lastName") != null) {
                        lastName = RecentSearchPrefs.getInstance(this).getString("lastName");
                    }
                    if (RecentSearchPrefs.getInstance(this).getString("firstName") != null) {
                        firstName = RecentSearchPrefs.getInstance(this).getString("firstName");
                    }
                    if (firstName != null && lastName != null) {
                        review.setReviewerName(firstName + " " + lastName);
                    } else if (firstName != null) {
                        review.setReviewerName(firstName);
                    }
                    review.setUserId(RecentSearchPrefs.getInstance(this).getString("userId"));
                    // The spinner is shown before the task starts and is dismissed only in
                    // onPostExecute, so it covers the whole request.
                    progressDialog.show();
                    new SubmitReviewTask().execute();
                }
            }else {
                //Check failed, notify the user on the root layout
                NetworkUtils.showNoNetworkMessage(rootLayout, this);
            }
        }
    }

    /**
     * Attach the click listener of the help info button
     **/
    @Override
    public void onResume() {
        super.onResume();
        // setOnClickListener replaces any previous listener, so creating a new one on every resume
        // leaves only one attached.
        helpInfoButton.setOnClickListener(new AddReviewClickListener(this));
    }

    /**
     * Handle touch events inside the product search field
     **/
    @Override //View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // Clears the search text when a press lands on the right-hand icon. The icon counts when x
        // is at least the field's right edge minus the icon width: right 1000 and width 60 means x
        // from 940 clears. The call requires a right drawable, because requireNonNull throws when
        // the slot is empty.
        if (searchField.getText().toString().length() > 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float xCoord = event.getRawX();
                if (xCoord >= (searchField.getRight() - Objects.requireNonNull(searchField
                        .getCompoundDrawables()[2]).getBounds().width())) {
                    searchField.setText("");
                    searchField.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, androidx.appcompat.content.res.AppCompatResources.getDrawable(this,
                                    R.drawable.ic_search_black_30dp),
                            null);
                    //Handle drawable listener
                    return true;
                }
            }
        }
        //Fall through
        return false;
    }

    /**
     * Setup the touch listener on the parent view to close the keyboard upon touch outside
     **/
    public void setupUI(View view) {
        //Hide soft keyboard when user touches a different view
        if (!(view instanceof EditText)) {
            // Every non-EditText view, containers included, gets the keyboard-hiding listener, so
            // input fields keep their own touch behaviour.
            view.setOnTouchListener(new AddReviewTouchHideListener(this));
        }
        //If a layout container, iterate over children
        if (view instanceof ViewGroup) {
            // Recursion reaches every descendant that exists at call time. Views added later get
            // no listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    //Show a dialog to the user with information on the writing reviews process
    public final void showReviewInfoDialog() {
        // A new dialog is built on each call. The OK button is wired after show(), and the
        // listener receives the dialog so it can close it.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater
                .from(this);
        //Inflate layout
        View popupContainer = inflater.inflate(R.layout.write_review_info, null);
        //Setup UI elements
        Button okButton = popupContainer.findViewById(R.id.tvOkInfo);
        alert.setView(popupContainer);
        final AlertDialog dialog = alert.create();
        dialog.show();
        okButton.setOnClickListener(new DialogCancelListener(this, dialog));
    }

    /**
     * Show the snackbar for unsaved changes
     **/
    public final void showExitSnackbar() {
        // Any exception while building or showing the snackbar is printed and swallowed, and the
        // user stays on the screen with no prompt.
        try {
            Snackbar exitSnackbar = Snackbar.make(rootLayout, getResources().getString(R.string
                    .snackbar_exit_msg), Snackbar.LENGTH_LONG);
            exitSnackbar.setActionTextColor(Color.parseColor("#e6485b"));
            // Only the "yes" action leaves, through AddReviewCloseListener. If the long snackbar
            // times out or is ignored, the screen stays open.
            exitSnackbar.setAction(getResources().getString(R.string.yes), new AddReviewCloseListener(this));
            exitSnackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hide the keyboard if open
     **/
    public static void hideKeyboard(Activity activity) {
        // Static so any activity can use it. When no view has focus it returns without doing
        // anything.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    //AsyncTask for REST call
    private class SubmitReviewTask extends AsyncTask<String, Void, Object> {
        /**
         * Inner class, so it reads the activity's review and dialog directly. doInBackground
         * serializes the review with Gson off the main thread and returns the ApiClient result as
         * an Object.
         */
        @Override
        public Object doInBackground(String... strings) {
            //Submit the review
            String reviewString = new Gson().toJson(review);
            return ApiClient
                    .postJsonWithAuth(
                            AddReviewActivity.this,
                            "https://api.appbackend.example/reviews",
                            reviewString);
        }

        @Override
        public void onPostExecute(Object o) {
            // The result must be an ApiResponse for this cast to succeed.
            ApiResponse apiResponse = (ApiResponse) o;
            // Filled and returned only for 201 and 409. Other codes set no result and leave the
            // activity open.
            Intent intent = new Intent();
            // Only 201 counts as created. 409 is a review that already exists; any other code
            // keeps the screen and its text so the user can retry.
            if (apiResponse.getResponseCode() == 201) {
                //Review creation successful
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Review submitted " +
                        "for approval!", Toast.LENGTH_SHORT).show();
                // The caller gets the product id and a created flag. Both 201 and 409 finish with
                // RESULT_OK, and only the flag tells them apart.
                intent.putExtra("isReviewCreated", true);
                intent.putExtra("productId", review.getProductId());
                setResult(RESULT_OK, intent);
                finish();
            } else if (apiResponse.getResponseCode() != 409) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
            } else {
                //Review creation failed, return to the previous screen
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Your review already " +
                        "exist!", Toast.LENGTH_SHORT).show();
                intent.putExtra("isReviewCreated", false);
                intent.putExtra("productId", review.getProductId());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
