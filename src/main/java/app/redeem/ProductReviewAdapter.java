/*
 * Shows a product's reviews in a RecyclerView as one styled header row plus review rows. Binding
 * picks each review row's menu and helpful-button state from the stored userId and the review's
 * hit flag, loads the reviewer image through Glide and attaches listeners built with this adapter
 * and the row's position or review. MarkHelpfulTask and ReportReviewTask post JSON built from the
 * review at a position, then update that review or show a toast on the main thread.
 * showReportDialog builds the report form. Everything addresses reviews by position, so the list
 * must keep its order between binding, a tap and a finished task.
 */
package app.redeem;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.animation.RecentSearchPrefs;
import app.common.NetworkUtils;
import app.decor.ProgressSpinnerDialog;
import app.model.ApiResponse;
import app.model.Review;
import app.network.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes a header row with review rows. Each row's type comes from Review.getViewType(), so the
 * list holds only items whose type is REVIEW or REVIEW_HEADER.
 */
public class ProductReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, the stored userId preference, Glide requests, toasts, dialogs and both
     * network posts; the tasks read it again in onPostExecute, after their background work.
     */
    public Context context;
    /**
     * Starts empty in the constructor; nothing in this class adds or removes rows, and binding,
     * both tasks, findReviewPosition and incrementHelpfulCount all read it by index.
     */
    public List<Review> reviews;
    public ReviewActionListener reviewActionListener;
    /**
     * Used only by showReportDialog to inflate the report layout.
     */
    public LayoutInflater inflater;
    /**
     * One spinner dialog shared by every ReportReviewTask, created once here rather than per
     * report, so overlapping reports show and dismiss the same instance.
     */
    public ProgressSpinnerDialog reportDialog;
    /**
     * Loaded once from R.array.report_options and given to the report spinner in array order.
     */
    public String[] reportOptions;
    public final String tag = ProductReviewAdapter.class.getSimpleName();
    /**
     * These values must match what Review.getViewType() returns; 2 is not handled here.
     */
    private static final int REVIEW = 1;
    private static final int REVIEW_HEADER = 3;

    /**
     * Needs a non-null context, since it immediately reads the inflater service and the report
     * options and builds the spinner dialog.
     */
    public ProductReviewAdapter(Context context) {
        this.context = context;
        this.reviews = new ArrayList<>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        reportOptions = context.getResources().getStringArray(R.array.report_options);
        reportDialog = new ProgressSpinnerDialog(context);
    }

    /**
     * Entries must be non-null, since each row's type is read from its Review before any holder is
     * created or bound.
     */
    @Override
    public int getItemViewType(int position) {
        return reviews.get(position).getViewType();
    }

    /**
     * Holds the one text view of product_list_header; all of its padding, colors and text are set
     * at bind time, not here.
     */
    static class ProductHeaderViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView headerView;

        public ProductHeaderViewHolder(View headerView) {
            super(headerView);
            this.headerView = headerView.findViewById(R.id.recyclerViewHeader);
        }

        public static CustomTextView getHeaderView(ProductHeaderViewHolder holder) {
            return holder.headerView;
        }
    }


    /**
     * Only REVIEW_HEADER and REVIEW get a holder. Both inflate through the parent's context rather
     * than the stored inflater.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case REVIEW_HEADER:
                // attachToRoot is false because RecyclerView adds the row view itself.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_header, parent, false);
                return new ProductHeaderViewHolder(v);
            case REVIEW:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_single_item, parent, false);
                return new ReviewViewHolder(v);
        }
        return null;
    }


    /**
     * Looks up every view of review_single_item once per holder, so binding only changes content;
     * the static getters below just return these fields.
     */
    static class ReviewViewHolder extends RecyclerView.ViewHolder {

        public ImageView userImage, threeDotView;
        public CustomTextView postedUserView, reputationView, ratingView, titleView, bodyView, dateView, knowMoreButton, usefulCountView;
        public Button helpfulButton;
        public RelativeLayout contentView;

        public ReviewViewHolder(View v) {
            super(v);
            userImage = v.findViewById(R.id.ivReviewUserImage);
            contentView = v.findViewById(R.id.rlReviewerContentView);
            postedUserView = v.findViewById(R.id.tvReviewPostedUser);
            reputationView = v.findViewById(R.id.tvReviewReputationCount);
            ratingView = v.findViewById(R.id.tvReviewRating);
            titleView = v.findViewById(R.id.tvReviewTitle);
            bodyView = v.findViewById(R.id.tvReviewBody);
            knowMoreButton = v.findViewById(R.id.tvKnowMoreButton);
            helpfulButton = v.findViewById(R.id.btnHelpfulCount);
            usefulCountView = v.findViewById(R.id.tvUsefulCountText);
            threeDotView = v.findViewById(R.id.tvReviewThreeDotUserReview);
            dateView = v.findViewById(R.id.tvReviewDateHomeReview);
        }

        public static RelativeLayout getContentView(ReviewViewHolder holder) {
            return holder.contentView;
        }

        public static ImageView getThreeDotView(ReviewViewHolder holder) {
            return holder.threeDotView;
        }

        public static CustomTextView getDateView(ReviewViewHolder holder) {
            return holder.dateView;
        }

        public static CustomTextView getKnowMoreButton(ReviewViewHolder holder) {
            return holder.knowMoreButton;
        }

        public static Button getHelpfulButton(ReviewViewHolder holder) {
            return holder.helpfulButton;
        }

        public static CustomTextView getUsefulCountView(ReviewViewHolder holder) {
            return holder.usefulCountView;
        }

        public static ImageView getUserImage(ReviewViewHolder holder) {
            return holder.userImage;
        }

        public static CustomTextView getPostedUserView(ReviewViewHolder holder) {
            return holder.postedUserView;
        }

        public static CustomTextView getReputationView(ReviewViewHolder holder) {
            return holder.reputationView;
        }

        public static CustomTextView getRatingView(ReviewViewHolder holder) {
            return holder.ratingView;
        }

        public static CustomTextView getTitleView(ReviewViewHolder holder) {
            return holder.titleView;
        }

        public static CustomTextView getBodyView(ReviewViewHolder holder) {
            return holder.bodyView;
        }


    }


    /**
     * Every review field is given an explicit visibility or text on each bind, because a recycled
     * holder otherwise keeps what its previous row set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's type. A header row ignores its Review and always shows the
        // fixed "Recent Reviews" title.
        switch (holder.getItemViewType()) {
           case REVIEW_HEADER:
               ProductHeaderViewHolder productHeaderViewHolder = (ProductHeaderViewHolder) holder;
                // Padding values are raw pixels, not dp.
                ProductHeaderViewHolder.getHeaderView(productHeaderViewHolder).setPadding(8,12,0,12);
                // Colors and text are reapplied on every bind, so the header looks the same
                // whichever holder is recycled for it.
                ProductHeaderViewHolder.getHeaderView(productHeaderViewHolder).setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                ProductHeaderViewHolder.getHeaderView(productHeaderViewHolder).setText("Recent Reviews");
                ProductHeaderViewHolder.getHeaderView(productHeaderViewHolder).setTextColor(context.getResources().getColor(R.color.whiteColor));
                break;
            case REVIEW:
                ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;
                // Read by adapter position, the same index that the listeners attached at the end
                // capture.
                Review review = reviews.get(position);
                ReviewViewHolder.getContentView(reviewViewHolder).setVisibility(View.VISIBLE);
                if (review != null) {
                    // Runs on every bind, before the toTimestamp and formatDate calls further down.
                    NetworkUtils.initialize(context);
                    // There are three states. Your own review has no menu and an inactive button;
                    // a review you already marked has the menu and an inactive button; any other
                    // has the menu and an active button. In each case the "found useful" line
                    // shows only when the count is above 0, e.g. "3 found useful".
                    if (review.getUserId().equals(RecentSearchPrefs.getInstance(context).getString("userId"))) {
                        // Reached when the review's user id equals the stored userId; getUserId()
                        // must be non-null for that equals call, while a missing stored id just
                        // fails the match.
                        ReviewViewHolder.getThreeDotView(reviewViewHolder).setVisibility(View.GONE);
                        styleHelpfulButton(ReviewViewHolder.getHelpfulButton(reviewViewHolder), false);
                        if (review.getHelpfulCount() > 0) {
                            ReviewViewHolder.getUsefulCountView(reviewViewHolder).setVisibility(View.VISIBLE);
                            ReviewViewHolder.getUsefulCountView(reviewViewHolder).setText(review.getHelpfulCount() + " " + context.getResources().getString(R.string.found_useful_text));
                        } else {
                            ReviewViewHolder.getUsefulCountView(reviewViewHolder).setVisibility(View.GONE);
                        }
                    } else {
                        // The hit flag is set locally by MarkHelpfulTask and
                        // incrementHelpfulCount, so once either succeeds for a row, its next bind
                        // lands in this branch with an inactive button.
                        if (review.isHitFlag()) {
                            ReviewViewHolder.getThreeDotView(reviewViewHolder).setVisibility(View.VISIBLE);
                            styleHelpfulButton(ReviewViewHolder.getHelpfulButton(reviewViewHolder), false);
                            if (review.getHelpfulCount() > 0) {
                                ReviewViewHolder.getUsefulCountView(reviewViewHolder).setVisibility(View.VISIBLE);
                                ReviewViewHolder.getUsefulCountView(reviewViewHolder).setText(review.getHelpfulCount() + " " + context.getResources().getString(R.string.found_useful_text));
                            } else {
                                ReviewViewHolder.getUsefulCountView(reviewViewHolder).setVisibility(View.GONE);
                            }
                        } else {
                            ReviewViewHolder.getThreeDotView(reviewViewHolder).setVisibility(View.VISIBLE);
                            styleHelpfulButton(ReviewViewHolder.getHelpfulButton(reviewViewHolder), true);
                            if (review.getHelpfulCount() > 0) {
                                ReviewViewHolder.getUsefulCountView(reviewViewHolder).setVisibility(View.VISIBLE);
                                ReviewViewHolder.getUsefulCountView(reviewViewHolder).setText(review.getHelpfulCount() + " " + context.getResources().getString(R.string.found_useful_text));
                            } else {
                                ReviewViewHolder.getUsefulCountView(reviewViewHolder).setVisibility(View.GONE);
                            }
                        }
                    }
                    ImageView userImage = ReviewViewHolder.getUserImage(reviewViewHolder);
                    String url = review.getReviewerImage();
                    // With a URL, the request uses options built around user_default and draws
                    // through a CircularImageTarget. Without one, user_default itself goes to one.
                    if (url != null && !url.isEmpty()) {
                        // centerCrop fills the view before the target draws the bitmap;
                        // DiskCacheStrategy.DATA caches the downloaded source rather than
                        // transformed results; user_default shows while loading and on error.
                        RequestOptions options = new RequestOptions().centerCrop().error(R.drawable.user_default).placeholder(R.drawable.user_default).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.DATA);
                        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
                        request = request.load(url);
                        request.apply(options).into(new CircularImageTarget(this, userImage, userImage));
                    } else {
                        // Integer.valueOf selects Glide's resource-id load, and no options are
                        // applied, so this path has no crop, placeholder or cache setting.
                        Glide.with(context).asBitmap().load(Integer.valueOf(R.drawable.user_default)).into(new CircularImageTarget(this, userImage, userImage));
                    }
                    // Hides the poster line when the name is null or empty rather than showing a
                    // bare "Posted By: " prefix; the title and body below follow the same test.
                    if (review.getReviewerName() != null && !review.getReviewerName().isEmpty()) {
                        ReviewViewHolder.getPostedUserView(reviewViewHolder).setVisibility(View.VISIBLE);
                        ReviewViewHolder.getPostedUserView(reviewViewHolder).setText("Posted By: " + review.getReviewerName());
                    } else {
                        ReviewViewHolder.getPostedUserView(reviewViewHolder).setVisibility(View.GONE);
                    }
                    // A reputation of -1 means none and is shown as "Reputation: 0".
                    if (review.getReviewerReputation() != -1) {
                        ReviewViewHolder.getReputationView(reviewViewHolder).setVisibility(View.VISIBLE);
                        ReviewViewHolder.getReputationView(reviewViewHolder).setText("Reputation: " + review.getReviewerReputation());
                    } else {
                        ReviewViewHolder.getReputationView(reviewViewHolder).setVisibility(View.VISIBLE);
                        ReviewViewHolder.getReputationView(reviewViewHolder).setText("Reputation: 0");
                    }
                    // The rating reads out of ten, e.g. 7 gives "7/10".
                    ReviewViewHolder.getRatingView(reviewViewHolder).setText(review.getUserProductRating() + "/10");
                    if (review.getReviewTitle() != null && !review.getReviewTitle().isEmpty()) {
                        ReviewViewHolder.getTitleView(reviewViewHolder).setVisibility(View.VISIBLE);
                        ReviewViewHolder.getTitleView(reviewViewHolder).setText(review.getReviewTitle());
                    } else {
                        ReviewViewHolder.getTitleView(reviewViewHolder).setVisibility(View.GONE);
                    }
                    // Only visibility and text depend on the body; its click listener is set
                    // further down whether or not the body is shown.
                    if (review.getReviewBody() != null && !review.getReviewBody().isEmpty()) {
                        ReviewViewHolder.getBodyView(reviewViewHolder).setVisibility(View.VISIBLE);
                        String body = review.getReviewBody();
                        ReviewViewHolder.getBodyView(reviewViewHolder).setText(body);
                    } else {
                        ReviewViewHolder.getBodyView(reviewViewHolder).setVisibility(View.GONE);
                    }
                    // The date comes from the review id, which must parse as a UUID or
                    // UUID.fromString throws.
                    if (review.getReviewId() != null && !review.getReviewId().isEmpty()) {
                        long date = NetworkUtils.toTimestamp(UUID.fromString(review.getReviewId()));
                        String formattedTime = NetworkUtils.formatDate(date);
                        ReviewViewHolder.getDateView(reviewViewHolder).setText(formattedTime);
                    } else {
                        // Clearing the text keeps a recycled row from showing another review's
                        // date.
                        ReviewViewHolder.getDateView(reviewViewHolder).setText("");
                    }

                    // Listeners capture the bind-time position and review. Tapping the body or
                    // "know more" both lead to the full review.
                    ReviewViewHolder.getKnowMoreButton(reviewViewHolder).setOnClickListener(new ReadMoreListener(this, review, position));
                    ReviewViewHolder.getBodyView(reviewViewHolder).setOnClickListener(new ReadMoreListener(this, review, position));
                    // A helpful listener is attached even when the button was styled disabled; a
                    // disabled Button does not deliver clicks, so it only fires in the active
                    // state.
                    ReviewViewHolder.getHelpfulButton(reviewViewHolder).setOnClickListener(new HelpfulClickListener(this, position));
                    ReviewViewHolder.getThreeDotView(reviewViewHolder).setOnClickListener(new ProductReviewThreeDotClickListener(this, reviewViewHolder, position));
                    // The content area's listener keeps the bound Review object itself, unlike the
                    // helpful and three-dot listeners, which get only the position.
                    ReviewViewHolder.getContentView(reviewViewHolder).setOnClickListener(new UserProfileClickListener(this,review));
                }
        }
    }

    /**
     * Leaves context, reviews, inflater and the report fields null, so binding, counting rows and
     * the tasks would throw on an instance built this way.
     */
    public ProductReviewAdapter() {

    }


    public interface ReviewActionListener {
        void onReviewAction(Review review, int position);
    }


    /**
     * Reads the review at the position on the background thread, so the list must not change while
     * the task runs. Product id and review owner id are trimmed, and both must be non-null.
     */
    class MarkHelpfulTask extends AsyncTask<String, Void, Object> {
        /**
         * Fixed at construction; the review at this index is read in the background and read again
         * and updated when the task finishes.
         */
        public int position;

        public MarkHelpfulTask(int position) {
            this.position = position;
        }

        @Override
        public Object doInBackground(String... params) {
            // A JSONException is only logged, so the post still goes out with whichever keys were
            // added before it.
            JSONObject hitReviewObj = new JSONObject();
            try {
                hitReviewObj.put("productId", reviews.get(position).getProductId().trim());
                hitReviewObj.put("reviewId", reviews.get(position).getReviewId());
                hitReviewObj.put("reviewUserId", reviews.get(position).getUserId().trim());
                // userId is the same stored preference binding compares against to spot the user's
                // own review.
                hitReviewObj.put("userId", RecentSearchPrefs.getInstance(context).getString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This blocking post runs on the background thread; its return value reaches
            // onPostExecute on the main thread as the Object result.
            return ApiClient.postJsonWithAuth(context,
                    "https://api.reviews.example/reviews/helpful", hitReviewObj.toString());

        }

        @Override
        public void onPostExecute(Object result) {
            // The cast needs postJsonWithAuth to return an ApiResponse; anything else throws
            // ClassCastException here.
            ApiResponse apiResponse = (ApiResponse) result;
            // 200 marks the review as hit and adds one locally; 400 shows the server's body. Any
            // other code changes nothing and shows nothing.
            if (apiResponse.getResponseCode() == 200) {
                // Updates the review object in place on the main thread, e.g. a count of 4 becomes
                // 5, and the next bind shows "5 found useful" with the button inactive.
                Review review = reviews.get(position);
                review.setHitFlag(true);
                review.setHelpfulCount(review.getHelpfulCount() + 1);
                reviews.set(position, review);
                notifyItemChanged(position);
                notifyDataSetChanged();
            } else if (apiResponse.getResponseCode() == 400) {
                Toast.makeText(context, apiResponse.getResponseBody(), Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * true leaves the button clickable with the question icon. false disables it, white-on-primary
     * with a done icon. The label is the same either way.
     */
    public final void styleHelpfulButton(Button helpfulButton, boolean activated) {
        if (activated) {
            helpfulButton.setEnabled(true);
            helpfulButton.setText(R.string.useful_btn_text);
            helpfulButton.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            // Context.getDrawable(int) needs API level 21 or later; the icon goes in the
            // right-hand compound slot, after the label.
            helpfulButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.question_primarydark_24dp), null);
        } else {
            helpfulButton.setEnabled(false);
            helpfulButton.setText(R.string.useful_btn_text);
            helpfulButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
            helpfulButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_done_primarydark_24dp), null);
        }
    }

    /**
     * Returns the index of the first review whose id matches, or -1 if none. Every review id and
     * the argument must be non-null for contentEquals.
     */
    public int findReviewPosition(String reviewId) {
        // Starts at -1 so an empty list or no match returns the not-found value.
        int rc = -1;
        for (Review review : reviews) {
            // contentEquals compares characters, so the match does not depend on string identity;
            // the loop stops at the first match.
            if (review.getReviewId().contentEquals(reviewId)) {
                // indexOf scans from the start again to turn the matched object into its index.
                rc = reviews.indexOf(review);
                break;
            }
        }
        return rc;
    }


    /**
     * Any exception while building or showing the dialog is caught and only logged, so a failure
     * shows nothing; the position is passed untouched to the submit listener.
     */
    public final void showReportDialog(int position) {
        try {
            // A one-element array lets the spinner listener store the chosen option and the submit
            // listener read it, since both capture the same effectively final reference.
            final int[] i = new int[1];
            final Dialog dialog = new Dialog(context);
            // Inflated with a null root since setContentView below makes the dialog its parent.
            View dialogView = inflater.inflate(R.layout.report_dialog, null);
            // The animation style is written into the window's attributes, so it applies when the
            // dialog is shown and dismissed.
            dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_style;
            AppCompatSpinner spinnerReportOption = dialogView.findViewById(R.id.spinnerReportOption);
            AppCompatEditText etUserReason = dialogView.findViewById(R.id.etUserReason);
            TextView tvSubmitReport = dialogView.findViewById(R.id.tvSubmitReport);
            // Spinner entries are reportOptions in array order, so a selected spinner position is
            // also an index into that array.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, reportOptions);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerReportOption.setAdapter(adapter);
            // The spinner listener gets the reason field and the shared slot; the submit listener
            // below gets the same two plus the row position and this dialog.
            spinnerReportOption.setOnItemSelectedListener(new ReportSpinnerListener(this, etUserReason, i));
            tvSubmitReport.setOnClickListener(new ProductReviewReportSubmitListener(this, i, etUserReason, position, dialog));
            // The no-title feature must be requested before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.show();
            // Sized after show() so the dialog fills the width and wraps its height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1, the not-found value from findReviewPosition, is ignored. Otherwise the review is marked
     * hit and its count goes up by one, as after a successful MarkHelpfulTask.
     */
    public void incrementHelpfulCount(int position) {
        if (reviews != null && position != -1) {
            // e.g. a count of 2 becomes 3, and the hit flag makes the next bind style the helpful
            // button inactive; position must be a valid index, or get throws.
            Review review = reviews.get(position);
            review.setHelpfulCount(review.getHelpfulCount() + 1);
            review.setHitFlag(true);
            reviews.set(position, review);
            // Notifies a range of one item, the same row MarkHelpfulTask reports with
            // notifyItemChanged.
            notifyItemRangeChanged(position, 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Params are the position as a decimal string and the report reason, e.g. ("2", "spam "). The
     * reason is trimmed before sending.
     */
    class ReportReviewTask extends AsyncTask<String, Void, Object> {

        @Override
        public Object doInBackground(String... params) {
            // parseInt throws NumberFormatException when the first param is not a decimal integer,
            // ending the task before any request is built.
            int position = Integer.parseInt(params[0]);
            JSONObject reportReviewObj = null;
            try {
                reportReviewObj = new JSONObject();
                // Unlike MarkHelpfulTask, the product id goes out untrimmed here.
                reportReviewObj.put("productId", reviews.get(position).getProductId());
                reportReviewObj.put("reviewId", reviews.get(position).getReviewId());
                // params[1] must be non-null for trim; a JSONException is only logged and the post
                // still runs.
                reportReviewObj.put("reportReason", params[1].trim());
                reportReviewObj.put("userId", RecentSearchPrefs.getInstance(context).getString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ApiClient.postJsonWithAuth(context,
                    "https://api.reviews.example/reviews/report", reportReviewObj.toString());

        }

        @Override
        public void onPostExecute(Object result) {
            // The cast needs postJsonWithAuth to return an ApiResponse, as in MarkHelpfulTask.
            ApiResponse apiResponse = (ApiResponse) result;
            // Only 201 counts as a submitted report. Both outcomes dismiss the spinner dialog
            // shown in onPreExecute.
            if (apiResponse.getResponseCode() == 201) {
                // Guarded so a dialog that is already dismissed is left alone.
                if (reportDialog != null && reportDialog.isShowing())
                    reportDialog.dismiss();
                Toast.makeText(context, "Report Submitted", Toast.LENGTH_LONG).show();
            } else {
                if (reportDialog != null && reportDialog.isShowing())
                    reportDialog.dismiss();
                // Any code other than 201, including 200, lands here as a failure.
                Toast.makeText(context, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Runs on the main thread before doInBackground, so the shared spinner dialog is showing
         * for the whole post and onPostExecute can dismiss it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            reportDialog.show();
        }
    }
}
