/*
 * Screen where a user proposes a new product together with a first review and star rating.
 * onCreate binds the views into public fields, prefills name and description when the "identifier"
 * extra is 1, attaches the touch, rating and text listeners, and opens a tips dialog; onResume
 * attaches the click listeners for help, submit and cancel. Back and toolbar-up both lead to an
 * exit snackbar instead of closing at once. validateInput decides whether the form may be sent,
 * and SubmitReviewTask serialises the fields plus stored profile values to JSON, posts them, and
 * closes the screen on any response.
 */
package com.org.xperto.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;
import com.org.xperto.customViews.RatingBar;

import app.animation.RecentSearchPrefs;
import app.decor.ProgressSpinnerDialog;
import app.common.NetworkUtils;
import app.listeners.AddProductClickListener;
import app.listeners.AddProductCloseListener;
import app.listeners.AddProductDialogCancelListener;
import app.listeners.AddProductKeyboardTouchListener;
import app.listeners.AddProductRatingListener;
import app.listeners.AddProductTouchListener;
import app.listeners.AddProductCancelListener;
import app.listeners.AddReviewProductClickListener;
import app.listeners.AddProductCharCounterWatcher;
import app.model.ApiResponse;
import app.model.ProductReview;
import app.network.ApiClient;
import app.util.CommonUtils;

public class AddProductByUserActivity extends AppCompatActivity {

    public RatingBar ratingBar;
    public ImageView helpInfoImage;
    public CustomTextView ratingValueView;
    public CustomTextView submitButton, cancelButton;
    public AppCompatEditText reviewCountInput, reviewBodyInput, reviewTitleInput, descriptionInput;
    public ScrollView scrollView;
    public RelativeLayout rootLayout;
    public AutoCompleteTextView productNameInput;
    /**
     * Star rating sent with the review; validateInput treats 0 as no rating given.
     */
    public int rating;
    public ProgressSpinnerDialog loadingDialog;
    public final String tag = AddProductByUserActivity.class.getSimpleName();
    public final TextWatcher reviewTextWatcher = new AddProductCharCounterWatcher(this);
    /**
     * Value of the "identifier" intent extra, 0 when absent; only 1 changes behaviour, by
     * prefilling the product fields.
     */
    public int mode;


    @Override
    public void onBackPressed() {
        // Leaving goes through the snackbar's "yes" action, so a single back press never closes
        // the form by itself.
        showExitSnackbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_by_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView toolBarTitle = toolbar.findViewById(R.id.pageTitle);
        CommonUtils.setupToolbar(toolBarTitle, "Add Products and Review", this, toolbar, false).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Runs before the fields are bound because it only walks the inflated view tree from the
        // root layout.
        setupUI(findViewById(R.id.rlAddMainProductReview));

        loadingDialog = new ProgressSpinnerDialog(this);
        reviewCountInput = findViewById(R.id.countAddReview);
        helpInfoImage = findViewById(R.id.helpInfoBtIVNewProduct);
        ratingValueView = findViewById(R.id.tvRatingTextValueNewRev);
        rootLayout = findViewById(R.id.rlAddMainProductReview);
        submitButton = findViewById(R.id.SubmitBtnNewProduct);
        cancelButton = findViewById(R.id.CancelBtnNewProduct);
        productNameInput = findViewById(R.id.newProductName);
        descriptionInput = findViewById(R.id.newProductDescription);
        reviewTitleInput = findViewById(R.id.newProductReviewTitle);
        scrollView = findViewById(R.id.scrollViewAddProduct);
        ratingBar = findViewById(R.id.newReviewratingBar);
        reviewBodyInput = findViewById(R.id.newReviewBody);
        reviewBodyInput.addTextChangedListener(reviewTextWatcher);

        mode = getIntent().getIntExtra("identifier", 0);
        // Mode 1 carries the product's "Name" and "Description" extras, which are trimmed into the
        // inputs so the user only writes the review.
        if (mode == 1) {
            productNameInput.setText(getIntent().getStringExtra("Name").trim());
            descriptionInput.setText(getIntent().getStringExtra("Description").trim());
        }
        reviewBodyInput.setOnTouchListener(new AddProductTouchListener(this));
        ratingBar.setOnRatingChangeListener(new AddProductRatingListener(this));
        // The tips dialog opens on every creation, including recreation after a configuration
        // change.
        showTipsDialog();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Only the toolbar's up arrow is handled here; every other item goes to the default
        // handling.
        if (i != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // The keyboard is hidden first so the exit snackbar is not covered by it.
        NetworkUtils.hideKeyboard(this);
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Click listeners are set in onResume, and setOnClickListener replaces the previous one,
        // so repeated resumes leave one listener per button.
        helpInfoImage.setOnClickListener(new AddProductClickListener(this));
        submitButton.setOnClickListener(new AddReviewProductClickListener(this));
        cancelButton.setOnClickListener(new AddProductCancelListener(this));
    }


    /**
     *
     * @param view View
     *             to setup the UI by hiding the keyboard on touch
     */
    public void setupUI(View view) {
        // EditText views are skipped so tapping a field still focuses it and opens the keyboard;
        // every other view, containers included, gets the keyboard-hiding touch listener.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new AddProductKeyboardTouchListener(this));
        }
        // Recurses depth-first through every child, so views nested at any depth are covered.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     *  tip dialog to show the tips to user
     */
    public final void showTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.add_new_product_and_review_tips, null);
        TextView okButton = dialogLayout.findViewById(R.id.tvOkInfoProduct);
        builder.setView(dialogLayout);
        // Held in a final local so the OK button's listener receives the same dialog instance it
        // must dismiss.
        final AlertDialog addProductTipsDialog = builder.create();
        addProductTipsDialog.show();
        okButton.setOnClickListener(new AddProductDialogCancelListener(this, addProductTipsDialog));

    }

    /**
     *  snack bar to show the exit warning
     */
    public final void showExitSnackbar() {
        try {
            // Anchored to the root layout with LENGTH_LONG; if the user does nothing, the snackbar
            // times out and the screen stays open.
            Snackbar snackbar = Snackbar
                    .make(rootLayout, getResources().getString(R.string.snackbar_exit_msg),
                            Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.parseColor("#e6485b"));
            snackbar.setAction(getResources().getString(R.string.yes), new AddProductCloseListener(this));
            snackbar.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The view texts, profile values and current rating are read only when the task runs, so any
     * edits made before execute are included.
     */
    public class SubmitReviewTask extends AsyncTask<String, String, Object> {

        @SuppressLint("WrongThread")
        @Override
        public Object doInBackground(String... url) {
            ProductReview productReview = new ProductReview();
            productReview.setProductName(productNameInput.getText().toString().trim());
            productReview.setReviewBody(reviewBodyInput.getText().toString().trim());
            productReview.setReviewTitle(reviewTitleInput.getText().toString().trim());
            productReview.setProductDescription(descriptionInput.getText().toString().trim());
            productReview.setUserId(RecentSearchPrefs.getInstance(AddProductByUserActivity.this).getString("userId"));
            productReview.setReviewerImage(RecentSearchPrefs.getInstance(AddProductByUserActivity.this).getString("profileImageUrl"));
            // Each ternary yields the stored value or null, so it is the same as reading the key
            // once.
            String lastName = RecentSearchPrefs.getInstance(AddProductByUserActivity.this).getString("lastName") != null ? RecentSearchPrefs.getInstance(AddProductByUserActivity.this).getString("lastName") : null;
            String firstName = RecentSearchPrefs.getInstance(AddProductByUserActivity.this).getString("firstName") != null ? RecentSearchPrefs.getInstance(AddProductByUserActivity.this).getString("firstName") : null;
            // With both names present, e.g. "Ann" and "Lee", the reviewer name becomes "Ann Lee";
            // with only a first name it is "Ann"; with no first name the reviewer name is left
            // unset, even if a last name exists.
            if (firstName != null && lastName != null) {
                productReview.setReviewerName(firstName + " " + lastName);
            } else if (firstName != null){
                productReview.setReviewerName(firstName);
            }
            productReview.setUserProductRating(rating);
            Gson gson = new Gson();
            String requestBody = gson.toJson(productReview);
            // Whatever this call returns is handed to onPostExecute, which casts it to
            // ApiResponse.
            return ApiClient.postJsonWithAuth(AddProductByUserActivity.this, "https://api.product-reviews.example/reviews/new", requestBody);
        }

        @Override
        public void onPostExecute(Object responseObject) {
            ApiResponse response = (ApiResponse) responseObject;
            // Only 201 counts as success, so any other code, 200 included, shows the failure
            // toast. Both branches dismiss the spinner and finish the activity, so the form closes
            // either way and only the message differs.
            if (response.getResponseCode() == 201) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "The suggested product and the review will be added soon!", Toast.LENGTH_SHORT).show();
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

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // without a focused view there is no window token to hide the keyboard from
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Checks run in order, and only the first failing check is reported. A blank (after trimming)
     * product name fails first; otherwise the trimmed review body must be non-blank and at least
     * 80 characters, so 79 characters shows the minimum-length error; with 80 or more, a rating of
     * 0 shows a toast and returns false, and any other rating returns true.
     */
    public static boolean validateInput(AddProductByUserActivity addProductByUserActivity) {
        boolean flag = false;
        if (TextUtils.isEmpty(addProductByUserActivity.productNameInput.getText().toString().trim())) {
            NetworkUtils.showFieldError(addProductByUserActivity.productNameInput, "", addProductByUserActivity);
            addProductByUserActivity.productNameInput.requestFocus();
            addProductByUserActivity.productNameInput.setError("Product name cannot be empty!");

        }  else if (!CommonUtils.isTextBlank(addProductByUserActivity.reviewBodyInput) && addProductByUserActivity.reviewBodyInput.getText().toString().trim().length() >= 80) {
            if (addProductByUserActivity.rating == 0) {
                Toast.makeText(addProductByUserActivity, "Please provide a rating!", Toast.LENGTH_SHORT).show();

            } else {
                flag = true;
            }

        } else {
            NetworkUtils.showFieldError(addProductByUserActivity.reviewBodyInput, "", addProductByUserActivity);
            addProductByUserActivity.reviewBodyInput.requestFocus();
            addProductByUserActivity.reviewBodyInput.setError("Minimum 80 characters required!");
        }
        return flag;
    }
}
