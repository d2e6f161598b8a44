/*
 * Binds a list of UserReview items to RecyclerView rows and drives the actions on each row.
 * onBindViewHolder chooses which buttons show by comparing the review's author with the stored
 * "userId" and by checking the review's hit flag. It then attaches fresh click listeners that
 * carry the row position. Two AsyncTasks post to the backend: HelpfulVoteTask marks a review
 * helpful and updates the list on success, and ReportReviewTask sends a report chosen in the
 * dialog that showReportDialog builds. The reviews list, context, reportOptions and the progress
 * dialog are shared by the binder, the tasks and the listeners.
 */
package app.redeem;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.answers.EditReviewDialog;
import app.animation.RecentSearchPrefs;
import app.common.NetworkUtils;
import app.decor.ProgressSpinnerDialog;
import app.model.ApiResponse;
import app.model.UserReview;
import app.network.ApiClient;

public class ReviewAdapter extends RecyclerView.Adapter implements EditReviewDialog.ReviewEditCallback {

    public final String tag = ReviewAdapter.class.getSimpleName();

    /**
     * Backing list read by getItemCount, onBindViewHolder and both tasks. Positions passed around
     * as ints index into it, so it must not be reordered or shrunk while a task for a position is
     * running.
     */
    public List<UserReview> reviews;
    public OnReviewClickListener listener;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Loaded once from the report_options string array in the constructor and used as the report
     * spinner's items, so a spinner index is an index into this array.
     */
    public String[] reportOptions;
    /**
     * Progress spinner shown while ReportReviewTask runs and dismissed in its onPostExecute.
     * showReportDialog declares a local variable of the same name, which hides this field inside
     * that method.
     */
    public ProgressSpinnerDialog dialog;


    public interface OnReviewClickListener {
        void onReviewSelected(UserReview userReview, int position);
    }

    /**
     * Needs a Context that can supply resources and the layout inflater service. The list starts
     * empty, so getItemCount returns 0 until reviews is filled.
     */
    public ReviewAdapter(Context context) {
        this.context = context;
        reviews = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        reportOptions = context.getResources().getStringArray(R.array.report_options);
        dialog = new ProgressSpinnerDialog(context);
    }

    /**
     * Both states keep the same label. Enabled uses the dark primary colour and the question icon.
     * Disabled uses white text and the done icon; onBindViewHolder uses it for the author's own
     * reviews and for reviews whose hit flag is set.
     */
    public final void setHelpfulButtonClickable(Button btnhelpful, boolean clickable) {
        if (clickable) {
            btnhelpful.setEnabled(true);
            btnhelpful.setText(R.string.useful_btn_text);
            btnhelpful.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            btnhelpful.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    context.getDrawable(R.drawable.question_primarydark_24dp),
                    null);
        } else {
            btnhelpful.setEnabled(false);
            btnhelpful.setText(R.string.useful_btn_text);
            btnhelpful.setTextColor(context.getResources().getColor(R.color.whiteColor));
            btnhelpful.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    context.getDrawable(R.drawable.ic_done_primarydark_24dp),
                    null);
        }
    }


    /**
     * Looks up the row's views once per inflated user_review_single_item layout, so that each
     * later bind only sets values on these fields.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView productName, ratingView, reviewTitle, reviewBody, knowMoreButton, usefulCountText, totalRatingView, reviewCountView, reviewDateView;
        public ImageView productImage, threeDotIcon;
        public Button editButton, helpfulCountButton, addReviewButton;
        public LinearLayout ratingLayout;

        public ReviewViewHolder(View view) {
            super(view);
            productName = view.findViewById(R.id.tvProductUserReview);
            ratingView = view.findViewById(R.id.tvReviewRatingUserReview);
            reviewTitle = view.findViewById(R.id.tvReviewTitleUserReview);
            reviewBody = view.findViewById(R.id.tvReviewBodyUserReview);
            knowMoreButton = view.findViewById(R.id.tvKnowMoreButtonUserReview);
            helpfulCountButton = view.findViewById(R.id.btnHelpfulCountUserReview);
            usefulCountText = view.findViewById(R.id.tvUsefulCountTextUserReview);
            editButton = view.findViewById(R.id.btnEditReviewUserReview);
            addReviewButton = view.findViewById(R.id.btnAddReviewUserReview);
            knowMoreButton = view.findViewById(R.id.tvKnowMoreButtonUserReview);
            threeDotIcon = view.findViewById(R.id.tvReviewThreeDotUserReview);
            ratingLayout = view.findViewById(R.id.llRatingViewUserReview);
            totalRatingView = view.findViewById(R.id.tvTotalProductRatingUserReview);
            reviewCountView = view.findViewById(R.id.tvReviewCountUserReview);
            reviewDateView = view.findViewById(R.id.tvReviewDateUserReview);
            productImage = view.findViewById(R.id.ivProductImgUserReview);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout's root params be resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_review_single_item, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ReviewViewHolder instances.
        final ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;
        // A null entry skips every step below, so the row keeps whatever the recycled holder last
        // showed.
        final UserReview review = reviews.get(position);
        if (review != null) {
            NetworkUtils.initialize(context);
            // This branch handles rows written by the signed-in user: no add-review button, no
            // menu, and the helpful button is disabled. getUserId must be non-null here, or equals
            // throws.
            if (review.getUserId().equals(RecentSearchPrefs.getInstance(context).getString("userId"))) {
                reviewViewHolder.addReviewButton.setVisibility(View.GONE);
                reviewViewHolder.threeDotIcon.setVisibility(View.GONE);
                setHelpfulButtonClickable(reviewViewHolder.helpfulCountButton, false);
                if(review.getHelpfulCount() > 0) {
                    reviewViewHolder.usefulCountText.setVisibility(View.VISIBLE);
                    reviewViewHolder.usefulCountText.setText(review.getHelpfulCount()+" "+context.getResources().getString(R.string.found_useful_text));
                } else {
                    reviewViewHolder.usefulCountText.setVisibility(View.GONE);
                }
                if (review.getReviewId() != null && !review.getReviewId().isEmpty()) {
                    // The review id is parsed as a UUID and turned into a timestamp. That value is
                    // subtracted from Date.getTime, so it is treated as epoch milliseconds. Id
                    // text that is not a UUID makes fromString throw IllegalArgumentException and
                    // ends the bind.
                    UUID uuid = UUID.fromString(review.getReviewId());
                    long unixTime = NetworkUtils.toTimestamp(uuid);
                    long diff = new Date().getTime() - unixTime;
                    // editing is offered only for a day after the review was posted
                    if (diff > 86400000) {
                        reviewViewHolder.editButton.setVisibility(View.GONE);
                    } else {
                        reviewViewHolder.editButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    reviewViewHolder.editButton.setVisibility(View.GONE);
                }
            } else {
                // This branch handles someone else's review: the add-review button and the menu
                // show. The helpful button is enabled only while the hit flag is unset, and
                // HelpfulVoteTask sets that flag after a successful vote.
                reviewViewHolder.editButton.setVisibility(View.GONE);
                reviewViewHolder.addReviewButton.setVisibility(View.VISIBLE);
                if (review.isHitFlag()) {
                    reviewViewHolder.threeDotIcon.setVisibility(View.VISIBLE);
                    setHelpfulButtonClickable(reviewViewHolder.helpfulCountButton, false);
                    if(review.getHelpfulCount() > 0) {
                        reviewViewHolder.usefulCountText.setVisibility(View.VISIBLE);
                        reviewViewHolder.usefulCountText.setText(review.getHelpfulCount()+" "+context.getResources().getString(R.string.found_useful_text));
                    } else {
                        reviewViewHolder.usefulCountText.setVisibility(View.GONE);
                    }
                } else {
                    reviewViewHolder.threeDotIcon.setVisibility(View.VISIBLE);
                    setHelpfulButtonClickable(reviewViewHolder.helpfulCountButton, true);
                    if(review.getHelpfulCount() > 0) {
                        reviewViewHolder.usefulCountText.setVisibility(View.VISIBLE);
                        reviewViewHolder.usefulCountText.setText(review.getHelpfulCount()+" "+context.getResources().getString(R.string.found_useful_text));
                    } else {
                        reviewViewHolder.usefulCountText.setVisibility(View.GONE);
                    }
                }
            }

            if (review.getProductName() != null && !review.getProductName().isEmpty()) {
                reviewViewHolder.productName.setVisibility(View.VISIBLE);
                reviewViewHolder.productName.setText(review.getProductName());
            } else {
                reviewViewHolder.productName.setVisibility(View.GONE);
            }
            // The summary shows only when both values are positive. A rating of 0.0 or a count of
            // 0 hides the whole layout, so the count text is never set for those cases.
            if(review.getProductRating() > 0.0f && review.getReviewCount() > 0) {
                reviewViewHolder.ratingLayout.setVisibility(View.VISIBLE);
                // Prints the float as Java formats it, so 7.5 shows as "7.5" and 8 shows as "8.0".
                reviewViewHolder.totalRatingView.setText(new StringBuilder("").append(review.getProductRating()).toString());
                // A count of 1 reads "(1 review)" and a count of 3 reads "(3 reviews)".
                if(review.getReviewCount() > 1) {
                    reviewViewHolder.reviewCountView.setText(new StringBuilder("(")
                            .append(review.getReviewCount()).append(" reviews").append(")").toString());
                } else if(review.getReviewCount() == 1){
                    reviewViewHolder.reviewCountView.setText(new StringBuilder("(")
                            .append(review.getReviewCount()).append(" review)").toString());
                }
            } else {
                reviewViewHolder.ratingLayout.setVisibility(View.GONE);
            }
            if(review.getUserProductRating() > 0) {
                reviewViewHolder.ratingView.setVisibility(View.VISIBLE);
                // A rating of 8 shows as "8/10".
                reviewViewHolder.ratingView.setText(review.getUserProductRating()+"/10");
            } else {
                reviewViewHolder.ratingView.setVisibility(View.GONE);
            }
            if (review.getReviewTitle()!=null && !review.getReviewTitle().isEmpty()) {
                reviewViewHolder.reviewTitle.setVisibility(View.VISIBLE);
                reviewViewHolder.reviewTitle.setText(review.getReviewTitle());
            } else {
                reviewViewHolder.reviewTitle.setVisibility(View.GONE);
            }

            if (review.getReviewBody() != null && !review.getReviewBody().isEmpty()) {
                reviewViewHolder.reviewBody.setVisibility(View.VISIBLE);
                reviewViewHolder.reviewBody.setText(review.getReviewBody());
            } else {
                reviewViewHolder.reviewBody.setVisibility(View.GONE);
            }

            // With a null URL no load is issued, and the image a recycled row held is cleared.
            if(review.getProductImageUrl() != null) {
                Glide.with(context).load(review.getProductImageUrl()).into(reviewViewHolder.productImage);
            } else {
                Glide.with(context).clear(reviewViewHolder.productImage);
            }

            // Setting an empty string otherwise keeps a recycled row from showing the previous
            // review's date.
            if (review.getReviewId()!=null && !review.getReviewId().isEmpty()) {
                UUID uuid = UUID.fromString(review.getReviewId());
                long unixTime = NetworkUtils.toTimestamp(uuid);
                reviewViewHolder.reviewDateView.setText(NetworkUtils.formatDate(unixTime));
            } else {
                reviewViewHolder.reviewDateView.setText("");
            }

            // Listeners are replaced on every bind, so each one captures this row's current
            // position and review. A captured position goes stale if items are inserted or removed
            // without a rebind.
            reviewViewHolder.helpfulCountButton.setOnClickListener(new HitClickListener(this,position));
            reviewViewHolder.knowMoreButton.setOnClickListener(new ReadMoreClickListener(this,review,position));
            reviewViewHolder.reviewBody.setOnClickListener(new ReadMoreClickListener(this,review,position));
            reviewViewHolder.productImage.setOnClickListener(new ReadMoreClickListener(this,review,position));
            reviewViewHolder.threeDotIcon.setOnClickListener(new ThreeDotClickListener(this,position));
            reviewViewHolder.editButton.setOnClickListener(new EditReviewClickListener(this,review,position));
            reviewViewHolder.addReviewButton.setOnClickListener(new AddReviewFromReviewClickListener(this,review));
            reviewViewHolder.reviewCountView.setOnClickListener(new ProductDetailClickListener(this,review));
        }
    }


    /**
     * Executed with the row position as a decimal string. The request names the review and its
     * author, and a 200 reply updates that list entry in place.
     */
    class HelpfulVoteTask extends AsyncTask<String, Void, Object> {

        public int position;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(String... strings) {
            // Stored in the field because onPostExecute, which runs after this method, needs the
            // same position.
            position = Integer.parseInt(strings[0]);

            ApiResponse apiResponse;
            JSONObject reqBody = new JSONObject ();
            try {
                // trim() requires productId, reviewId and the review's userId to be non-null. A
                // JSONException is only printed, and the request still goes out with whatever
                // fields were added.
                reqBody.put("productId", reviews.get(position).getProductId().trim());
                reqBody.put("reviewId", reviews.get(position).getReviewId().trim());
                reqBody.put("reviewUserId", reviews.get(position).getUserId().trim());
                reqBody.put("userId",
                        RecentSearchPrefs.getInstance(context).getString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs on the background thread. The response object returned here is handed to
            // onPostExecute on the main thread.
            apiResponse = ApiClient.postJsonWithAuth(context, "https://api.reviews-backend.example/reviews/helpful", reqBody.toString());
            return apiResponse;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponse settings = (ApiResponse) result;
            // Only status 200 counts as success. The count goes up by one locally and the hit flag
            // is set, so the next bind shows the disabled done state. Any other status shows the
            // server's response body as a toast.
            if(settings.getResponseCode() == 200) {
                UserReview updatedReview = reviews.get(position);
                updatedReview.setHelpfulCount(updatedReview.getHelpfulCount() + 1);
                updatedReview.setHitFlag(true);
                reviews.set(position, updatedReview);
                notifyItemChanged(position);
                notifyDataSetChanged();
            } else {
                Toast.makeText(context, settings.getResponseBody(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Reports a review
    class ReportReviewTask extends AsyncTask<String, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request starts. Both branches of onPostExecute
            // dismiss it.
            dialog.show();
        }

        @Override
        protected Object doInBackground(String... strings) {
            // strings[0] is the row position and strings[1] is the report reason, which is
            // trimmed. Unlike in HelpfulVoteTask, the ids are sent untrimmed.
            int position = Integer.parseInt(strings[0]);

            ApiResponse apiResponse;
            JSONObject reqBody = null;
            try {
                reqBody = new JSONObject ();
                reqBody.put("productId", reviews.get(position).getProductId());
                reqBody.put("reviewId", reviews.get(position).getReviewId());
                reqBody.put("reportReason", strings[1].trim());
                reqBody.put("userId", RecentSearchPrefs.getInstance(context).getString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiResponse = ApiClient.postJsonWithAuth(context, "https://api.reviews-backend.example/reviews/report", reqBody.toString());
            return apiResponse;
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponse settings = (ApiResponse) result;
            // The report request counts only 201 as success, not the 200 that the helpful task
            // checks. Any other code, including 200, shows the generic error toast.
            if(settings.getResponseCode() == 201) {
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "Report Submitted", Toast.LENGTH_LONG).show();
            } else {
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }




    /**
     * Builds and shows the report dialog for one row. The chosen reason and the position reach
     * ReportReviewTask through the submit listener.
     */
    public final void showReportDialog(final int position) {

        try {
            // Inside this method, dialog names this local report Dialog, not the progress spinner
            // field.
            Dialog dialog = new Dialog(context);
            // Inflated with a null parent, so the root's layout params are ignored. The window
            // size is set after show instead.
            View layoutView = inflater.inflate(R.layout.report_dialog, null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_style;
            AppCompatSpinner reportOptionSpinner = layoutView.findViewById(R.id.spinnerReportOption);
            final AppCompatEditText userReason = layoutView.findViewById(R.id.etUserReason);
            CustomTextView submitButton = layoutView.findViewById(R.id.tvSubmitReport);
            // Both the spinner listener and the submit listener receive this one-element array, so
            // an index written on selection is what submit reads. It starts at 0.
            final int[] selectedIndex = new int[1];

            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, reportOptions);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            reportOptionSpinner.setAdapter(adapter);
            reportOptionSpinner.setOnItemSelectedListener(new ReasonSpinnerItemSelectedListener(this,userReason,selectedIndex));

            submitButton.setOnClickListener(new ReportSubmitClickListener(this,selectedIndex,userReason,position,dialog));

            // requestWindowFeature must come before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layoutView);
            dialog.show();
            // Applied after show so the dialog spans the screen width and wraps its height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }



}
