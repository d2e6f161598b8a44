/*
 * Feeds one RecyclerView with two kinds of rows from a single list: review cards that show
 * product, category tags, ratings, text, date and a helpful-vote button, and native ad cards. Row
 * listeners are rebuilt on every bind and call back into this adapter through its public fields
 * such as context, reviews, listener and TAG. Helpful votes run through HelpfulVoteTask and
 * reports through showReportDialog and ReportSubmitTask; both tasks post JSON to the API and find
 * their review by list index. That index is captured before the request, so the list must keep its
 * order until the response has been handled.
 */
package app.redeem;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;
import com.org.xperto.customViews.ToolTipTextView;

import app.animation.RecentSearchPrefs;
import app.common.NetworkUtils;
import app.decor.ProgressSpinnerDialog;
import app.model.ApiResponse;
import app.model.UserReview;
import app.network.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows UserReview rows and UnifiedNativeAd rows from one shared reviews list. getItemViewType picks
 * the row type from the runtime class of each entry, so every position indexes reviews directly.
 */
public class FeedReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * An instance field, read by the row listeners as the prefix of their ActionLogger event
     * names.
     */
    public final String TAG = FeedReviewAdapter.class.getSimpleName();

    /**
     * Set through setListener; FeedReadMoreClickListener calls onReviewSelectedAt with the row's
     * review and index.
     */
    public interface ReviewListener{
        void onReviewSelected(UserReview userReview);
        void onReviewSelectedAt(UserReview userReview, int position);
    }

    /**
     * Used for resources, the report dialog, preferences, Glide and API calls; the background
     * tasks read it from both the worker thread and the main thread.
     */
    public Context context;
    /**
     * Holds both UserReview and UnifiedNativeAd entries. Every position-based lookup in this class,
     * including the background tasks, reads from this one list.
     */
    public List<Object> reviews;
    /**
     * Stays null until setListener runs; FeedReadMoreClickListener checks it before every call.
     */
    public ReviewListener listener;
    /**
     * Taken from the system service and used only for the report dialog; rows inflate from their
     * parent's context instead.
     */
    public LayoutInflater inflater;
    /**
     * Loaded once from R.array.report_options and used as the report spinner's entries, in the
     * same order.
     */
    public String[] reportOptions;
    /**
     * A single dialog shared by every ReportSubmitTask: shown in onPreExecute and dismissed in
     * onPostExecute. HelpfulVoteTask does not use it.
     */
    public ProgressSpinnerDialog loadingDialog;

    public List<UnifiedNativeAd> ads;
    public int adInterval;
    public int TYPE_REVIEW;
    public int TYPE_AD;

    /**
     * Starts with empty lists, so the feed shows no rows until a caller fills reviews and notifies
     * the adapter. The context must reach resources and system services here, since the report
     * options, inflater and loading dialog are all created at once.
     */
    public FeedReviewAdapter(Context context) {
        this.context = context;
        reviews = new ArrayList<>();
        ads = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        reportOptions = context.getResources().getStringArray(R.array.report_options);
        loadingDialog = new ProgressSpinnerDialog(context);
        // TYPE_REVIEW and TYPE_AD must differ, because onCreateViewHolder and onBindViewHolder
        // branch on them.
        adInterval = 2;
        TYPE_REVIEW = 0;
        TYPE_AD = 1;
    }

    /**
     * Replaces any earlier listener; passing null turns read-more taps into no-ops, because the
     * click listener checks for null.
     */
    public void setListener(ReviewListener listener) {
        this.listener = listener;
    }

    /**
     * Finds every view of recent_review_single_item once, so binding can set them without
     * searching the tree. The writer's name and image are looked up but kept only as locals, so
     * binding never sets them.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout tagLayout;
        public TextView tagIcon;
        public Button addReviewButton;
        public ToolTipTextView tvCategoryName;
        public ToolTipTextView tvCategoryName1;
        public CustomTextView productName;
        public ImageView threeDotButton;
        public LinearLayout ratingLayout;
        public ImageView productImage;
        public CustomTextView totalRatingText;
        public CustomTextView reviewCountText;
        public CustomTextView ratingText;
        public CustomTextView titleText;
        public CustomTextView bodyText;
        public CustomTextView knowMoreButton;
        public Button usefulCountButton;
        public CustomTextView usefulCountText;
        public CustomTextView dateText;

        @SuppressLint("CutPasteId")
        public ReviewViewHolder(View itemView){
            super(itemView);
            tagLayout = itemView.findViewById(R.id.rlViewTagAndCategoryRecentReview);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryNameRecentReview);
            tvCategoryName1 = itemView.findViewById(R.id.tvReviewCategoryName1RecentReview);
            productName = itemView.findViewById(R.id.tvProductRecentReview);
            ratingText = itemView.findViewById(R.id.tvReviewRatingRecentReview);
            CustomTextView userName = itemView.findViewById(R.id.tvReviewWriterName);
            ImageView userImage = itemView.findViewById(R.id.recentReviewUserImage);
            titleText = itemView.findViewById(R.id.tvReviewTitleRecentReview);
            bodyText = itemView.findViewById(R.id.tvReviewBodyRecentReview);
            knowMoreButton = itemView.findViewById(R.id.tvKnowMoreButtonRecentReview);
            usefulCountButton = itemView.findViewById(R.id.btnUsefulCountRecentReview);
            usefulCountText = itemView.findViewById(R.id.tvUsefulCountTextRecentReview);
            knowMoreButton = itemView.findViewById(R.id.tvKnowMoreButtonRecentReview);
            dateText = itemView.findViewById(R.id.tvReviewDateRecentReview);
            productImage = itemView.findViewById(R.id.ivProductImgRecentReview);
            addReviewButton = itemView.findViewById(R.id.btnAddReviewRecentReview);
            tagLayout = itemView.findViewById(R.id.rlViewTagAndCategoryRecentReview);
            threeDotButton = itemView.findViewById(R.id.tvReviewThreeDotRecentReview);
            tagIcon = itemView.findViewById(R.id.tvReviewTagIconRecentReview);
            ratingLayout = itemView.findViewById(R.id.llRatingViewRecentReview);
            totalRatingText = itemView.findViewById(R.id.tvTotalProductRatingRecentReview);
            reviewCountText = itemView.findViewById(R.id.tvReviewCountRecentReview);
        }
    }

    /**
     * Each asset view is registered once per holder, so binding only has to fill it in. A missing
     * id leaves a null view, and onBindViewHolder would then dereference it.
     */
    class AdViewHolder extends RecyclerView.ViewHolder{
        /**
         * Found by ad_view; all asset views below are looked up inside it rather than in itemView.
         */
        public UnifiedNativeAdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);

            // The media view is registered like the other assets, but onBindViewHolder never fills
            // it; the ads SDK draws the media when setNativeAd runs.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }
    }

    /**
     * The row type follows each entry's class, so an ad row appears exactly where a
     * UnifiedNativeAd object sits in reviews.
     */
    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a UnifiedNativeAd, including null, is treated as a review row.
        return reviews.get(position) instanceof UnifiedNativeAd ? TYPE_AD : TYPE_REVIEW;
    }

    /**
     * Opens a report dialog for the review at position. Any exception while building the dialog is
     * printed, and no dialog appears.
     */
    public final void showReportDialog(final int position){
        try {

            // This is a one-element array so the spinner listener can write the chosen index from
            // another object. The submit listener reads the same array.
            final int[] selected_reason = {0};
            // A plain Dialog built on the adapter's context; showing it requires that context to
            // be an Activity, and if it is not, show() throws and the catch below only prints the
            // error.
            final Dialog dialog = new Dialog(context);
            // Inflated with no parent, so the root layout params are dropped; the setLayout call
            // after show() gives the window its size instead.
            View view = inflater.inflate(R.layout.report_dialog,null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_style;
            AppCompatSpinner spinnerReportOption = view.findViewById(R.id.spinnerReportOption);
            AppCompatEditText userDefinedReason = view.findViewById(R.id.etUserReason);
            CustomTextView btnReportSubmit = view.findViewById(R.id.tvSubmitReport);
            // Entries come straight from reportOptions, so the index held in selected_reason
            // matches a position in R.array.report_options.
            ArrayAdapter<String> categoryArrayAdapter = new ArrayAdapter<String>(
                    context, android.R.layout.simple_spinner_item, reportOptions
            );
            categoryArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerReportOption.setAdapter(categoryArrayAdapter);

            spinnerReportOption.setOnItemSelectedListener(new SpinnerSelectionListener(this, userDefinedReason, selected_reason));

            // The submit listener receives the row index given to this method, the shared index
            // array, the reason field and the dialog itself, so it works on this exact row and
            // window.
            btnReportSubmit.setOnClickListener(new ReportSubmitListener(this, selected_reason, userDefinedReason, position, dialog));

            // This must run before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.show();
            // The window is sized after show() so the dialog takes the full width and wraps its
            // content height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects strings[0] as the list index and strings[1] as the reason text. loadingDialog stays
     * up until onPostExecute runs.
     */
    class ReportSubmitTask extends AsyncTask<String, Void, Object> {

        /**
         * Runs on the main thread before doInBackground, so the loading dialog is up before the
         * request starts.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(String... strings) {
            // A non-numeric index throws NumberFormatException on the worker thread; nothing here
            // catches it.
            int index = Integer.parseInt(strings[0]);
            JSONObject object = null;
            try {
                object = new JSONObject();
                // The entry at index must be a UserReview; an ad entry would throw
                // ClassCastException.
                UserReview userReview = (UserReview) reviews.get(index);
                object.put("productId", userReview.getProductId());
                object.put("reviewId", userReview.getReviewId());
                // Surrounding whitespace is removed; strings[1] must not be null, or trim throws
                // outside the JSONException catch.
                object.put("reportReason", strings[1].trim());
                // The reporting user's id is read from stored preferences under the "userId" key,
                // on the worker thread.
                object.put("userId", RecentSearchPrefs.getInstance(context).getString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is sent even if a put failed, carrying whatever fields were added before
            // the JSONException.
            return ApiClient.postJsonWithAuth(context, "https://api.reviews-service.example/reviews/report", object.toString());
        }

        @Override
        public void onPostExecute(Object object) {
            // A null result would throw at getResponseCode, on the main thread.
            ApiResponse apiResponse = (ApiResponse) object;
            // Only 201 counts as success, and any other code shows the generic error. The loading
            // dialog is dismissed on both paths.
            if (apiResponse.getResponseCode() == 201) {
                // Dismissed only while still showing, on both branches, so the spinner goes away
                // whatever code comes back.
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, "Report Submitted", Toast.LENGTH_LONG).show();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Marks the review at index as voted and bumps its helpful count by one locally, with no
     * network call. It does nothing when the entry at index is not a UserReview. index is the
     * list position, ad rows included.
     */
    public void markReviewUseful(int index){
        // The null check covers only the list; an index outside 0 to size - 1 still throws
        // IndexOutOfBoundsException from get.
        if(reviews != null && reviews.get(index) instanceof UserReview) {
            UserReview userReview = (UserReview) reviews.get(index);
            userReview.setHitFlag(true);
            userReview.setHelpfulCount(userReview.getHelpfulCount()+1);
            // get returned this same object, so set stores the instance that is already there; the
            // setters above have already changed it.
            reviews.set(index, userReview);
            // The range notice rebinds this one row, and notifyDataSetChanged right after rebinds
            // every row, which also redraws its useful button in the disabled style through
            // isHitFlag.
            notifyItemRangeChanged(index,1);
            notifyDataSetChanged();
        }
    }

    /**
     * strings[0] is the list index. It is kept in a field so onPostExecute updates the same
     * position that was sent.
     */
    class HelpfulVoteTask extends AsyncTask<String, Void, Object>{

        public int index;

        @Override
        public Object doInBackground(String... strings) {
            index = Integer.parseInt(strings[0]);
            JSONObject jsonObject = new JSONObject();
            try {
                // Each id is trimmed, so getProductId, getReviewId and getUserId must return
                // non-null values, or a NullPointerException escapes the JSONException catch.
                UserReview userReview = (UserReview) reviews.get(index);
                jsonObject.put("productId", userReview.getProductId().trim());
                jsonObject.put("reviewId", userReview.getReviewId().trim());
                jsonObject.put("reviewUserId", userReview.getUserId().trim());
                // The voting user's id comes from the same preference key the report task reads.
                jsonObject.put("userId", RecentSearchPrefs.getInstance(context).getString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // There is no onPreExecute here, so no loading dialog shows while the vote is sent.
            return ApiClient.postJsonWithAuth(context, "https://api.reviews-service.example/reviews/helpful", jsonObject.toString());
        }

        @Override
        public void onPostExecute(Object object) {
            ApiResponse apiResponse = (ApiResponse) object;
            // Only 200 counts as success here, unlike the report call, which expects 201. On
            // success the count goes up by one and the hit flag is set, so a rebind shows the
            // disabled button. Any other code shows the response body as a toast.
            if(apiResponse.getResponseCode() == 200){
                // The entry is read again at the stored index. This is the same increment
                // markReviewUseful makes, so running both for one vote adds two.
                UserReview userReview = (UserReview) reviews.get(index);
                userReview.setHelpfulCount(userReview.getHelpfulCount()+1);
                userReview.setHitFlag(true);
                reviews.set(index, userReview);
                notifyItemChanged(index);
                notifyDataSetChanged();
            } else {
                // The response body is shown as raw text, exactly as the client returned it.
                Toast.makeText(context, apiResponse.getResponseBody(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Active means enabled, with primary-dark text and the question icon. Inactive means disabled,
     * with white text and the done icon. The label is the same in both states.
     */
    public final void styleUsefulButton(Button usefulCountButton, boolean isActive){
        if(isActive){
            usefulCountButton.setEnabled(true);
            usefulCountButton.setText(R.string.useful_btn_text);
            usefulCountButton.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            // The icon goes in the end (right) slot, sized to the drawable's own bounds; the other
            // three slots are cleared.
            usefulCountButton.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    context.getDrawable(R.drawable.question_primarydark_24dp), null);
        } else {
            usefulCountButton.setEnabled(false);
            usefulCountButton.setText(R.string.useful_btn_text);
            usefulCountButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
            usefulCountButton.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    context.getDrawable(R.drawable.ic_done_primarydark_24dp), null);
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size() + ads.size();
    }

    /**
     * viewType is one of the two values getItemViewType returns; each inflates its own layout with
     * attachToRoot false, since RecyclerView attaches rows itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_REVIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_review_single_item, parent, false);
            return new ReviewViewHolder(view);
        } else if(viewType == TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_admob_ads, parent, false);
            return new FeedReviewAdapter.AdViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's stored type was set from getItemViewType when it was created, so the casts
        // in each branch match the holder class.
        if(viewHolder.getItemViewType() == TYPE_REVIEW) {
            ReviewViewHolder reviewViewHolder = (ReviewViewHolder) viewHolder;
            // A review row's entry is a UserReview or null. When it is null, the recycled holder
            // keeps its previous content.
            UserReview userReview = (UserReview) reviews.get(position);
            if (userReview != null) {
                // Typeface fetched on each bind and applied only to the tag icon.
                Typeface font = NetworkUtils.getTypeface(context);

                // Read from preferences on every bind to tell the viewer's own reviews from
                // others'. getUserId must not be null, because equals is called on it; a null
                // stored id only fails the match, so the row is treated as someone else's.
                String userId = RecentSearchPrefs.getInstance(context).getString("userId");
                // On the user's own review, the three-dot button is hidden and the useful button
                // is disabled. On other reviews, the three-dot button shows, and the useful button
                // is disabled once isHitFlag is set.
                if (userReview.getUserId().equals(userId)) {
                    reviewViewHolder.threeDotButton.setVisibility(View.GONE);
                    styleUsefulButton(reviewViewHolder.usefulCountButton, false);
                    // The count text appears only with at least one vote; zero hides it.
                    if (userReview.getHelpfulCount() > 0) {
                        reviewViewHolder.usefulCountText.setVisibility(View.VISIBLE);
                        // For example, a count of 3 shows "3 " followed by the found_useful_text
                        // string.
                        reviewViewHolder.usefulCountText.setText(userReview.getHelpfulCount() +
                                " "+context.getResources().getString(R.string.found_useful_text));
                    } else {
                        reviewViewHolder.usefulCountText.setVisibility(View.GONE);
                    }
                } else {
                    if (userReview.isHitFlag()) {
                        reviewViewHolder.threeDotButton.setVisibility(View.VISIBLE);
                        styleUsefulButton(reviewViewHolder.usefulCountButton, false);
                        if (userReview.getHelpfulCount() > 0) {
                            reviewViewHolder.usefulCountText.setVisibility(View.VISIBLE);
                            reviewViewHolder.usefulCountText.setText(userReview.getHelpfulCount() +
                                    " "+context.getResources().getString(R.string.found_useful_text));
                        } else {
                            reviewViewHolder.usefulCountText.setVisibility(View.GONE);
                        }
                    } else {
                        reviewViewHolder.threeDotButton.setVisibility(View.VISIBLE);
                        styleUsefulButton(reviewViewHolder.usefulCountButton,true);
                        if(userReview.getHelpfulCount() >0) {
                            reviewViewHolder.usefulCountText.setVisibility(View.VISIBLE);
                            reviewViewHolder.usefulCountText.setText(userReview.getHelpfulCount() +
                                    " "+context.getResources().getString(R.string.found_useful_text));
                        } else {
                            reviewViewHolder.usefulCountText.setVisibility(View.GONE);
                        }
                    }
                }

                // With no category, the whole tag row is hidden.
                if (userReview.getProductCategory() != null) {
                    reviewViewHolder.tagLayout.setVisibility(View.VISIBLE);
                    reviewViewHolder.tagIcon.setTypeface(font);
                    String finalCategoryName = userReview.getProductCategory();
                    reviewViewHolder.tvCategoryName.setText(finalCategoryName);
                    // Only the second and last "/" segments are used. Example: "Home/Kitchen
                    // Appliances/Mixers" gives tags[1] = "Kitchen Appliances" (18 chars), which is
                    // 15 or more, so it shows its first 11 chars plus "..." = "Kitchen App...".
                    // "Mixers" is under 10 and stays whole. The content description always keeps
                    // the full segment. With no "/", tags[0] follows the same 15/11 rule.
                    String[] tags = userReview.getProductCategory().split("/");
                    // split drops trailing empty strings, so "Home/" gives one segment and takes
                    // the else branch, while "Home/Kitchen" gives two and uses "Kitchen" for both
                    // labels.
                    if (tags.length > 1) {
                        reviewViewHolder.tvCategoryName1.setVisibility(View.GONE);
                        if (tags[1].length() >= 15) {
                            reviewViewHolder.tvCategoryName.setText(tags[1].substring(0, 11) + "...");
                            reviewViewHolder.tvCategoryName.setContentDescription(tags[1]);
                        } else {
                            reviewViewHolder.tvCategoryName.setText(tags[1]);
                            reviewViewHolder.tvCategoryName.setContentDescription(tags[1]);
                        }
                        if (tags[tags.length - 1].length() >= 10) {
                            // substring(0, 9) keeps nine characters: "Refrigerators" has 13, which
                            // is 10 or more, so it shows "Refrigera...".
                            reviewViewHolder.tvCategoryName1.setText(tags[tags.length - 1].substring(0, 9) + "...");
                            reviewViewHolder.tvCategoryName1.setContentDescription(tags[tags.length - 1]);
                        } else {
                            reviewViewHolder.tvCategoryName1.setText(tags[tags.length - 1]);
                            reviewViewHolder.tvCategoryName1.setContentDescription(tags[tags.length - 1]);
                        }
                    } else {
                        reviewViewHolder.tvCategoryName1.setVisibility(View.GONE);
                        // For example, "Electronics" has 11 characters, under 15, so it appears
                        // whole.
                        if (tags[0].length() >= 15) {
                            reviewViewHolder.tvCategoryName.setText(tags[0].substring(0, 11) + "...");
                            reviewViewHolder.tvCategoryName.setContentDescription(tags[0]);
                        } else {
                            reviewViewHolder.tvCategoryName.setText(tags[0]);
                            reviewViewHolder.tvCategoryName.setContentDescription(tags[0]);
                        }
                    }
                } else {
                    reviewViewHolder.tagLayout.setVisibility(View.GONE);
                }

                // An empty name is treated like null and hides the view.
                if (userReview.getProductName() != null && !userReview.getProductName().isEmpty()) {
                    reviewViewHolder.productName.setVisibility(View.VISIBLE);
                    reviewViewHolder.productName.setText(userReview.getProductName());
                } else {
                    reviewViewHolder.productName.setVisibility(View.GONE);
                }

                // Shown only when both rating and count are positive. A count of 1 reads "review";
                // more reads "reviews".
                if (userReview.getProductRating() > 0.0f && userReview.getReviewCount() > 0) {
                    reviewViewHolder.ratingLayout.setVisibility(View.VISIBLE);
                    // Concatenating with "" prints the float in Java's default form, so 4.0 shows
                    // as "4.0" and 4.25 as "4.25".
                    reviewViewHolder.totalRatingText.setText("" + userReview.getProductRating());
                    if (userReview.getReviewCount() > 1) {
                        reviewViewHolder.reviewCountText.setText("(" + userReview.getReviewCount() + " reviews)");
                    } else if (userReview.getReviewCount() == 1) {
                        reviewViewHolder.reviewCountText.setText("(" + userReview.getReviewCount() + " review)");
                    }
                } else {
                    reviewViewHolder.ratingLayout.setVisibility(View.GONE);
                }

                if (userReview.getUserProductRating() > 0) {
                    reviewViewHolder.ratingText.setVisibility(View.VISIBLE);
                    // The value is shown out of ten; for example, 8 displays "8/10".
                    reviewViewHolder.ratingText.setText(userReview.getUserProductRating() + "/10");
                } else {
                    reviewViewHolder.ratingText.setVisibility(View.GONE);
                }

                if (userReview.getReviewTitle() != null && !userReview.getReviewTitle().isEmpty()) {
                    reviewViewHolder.titleText.setVisibility(View.VISIBLE);
                    reviewViewHolder.titleText.setText(userReview.getReviewTitle());
                } else {
                    reviewViewHolder.titleText.setVisibility(View.GONE);
                }

                if (userReview.getReviewBody() != null && !userReview.getReviewBody().isEmpty()) {
                    reviewViewHolder.bodyText.setVisibility(View.VISIBLE);
                    reviewViewHolder.bodyText.setText(userReview.getReviewBody());
                } else {
                    reviewViewHolder.bodyText.setVisibility(View.GONE);
                }

                // A null URL skips the load, so a recycled holder keeps whatever image it last
                // showed.
                if (userReview.getProductImageUrl() != null) {
                    // Glide binds the load to the target view, so a later load into the same
                    // recycled image view replaces any earlier pending one.
                    Glide.with(context).load(userReview.getProductImageUrl()).into(reviewViewHolder.productImage);
                }

                // reviewId must be a UUID string. UUID.fromString throws IllegalArgumentException
                // otherwise, and nothing here catches it.
                if (userReview.getReviewId() != null && !userReview.getReviewId().isEmpty()) {
                    long time = NetworkUtils.toTimestamp(UUID.fromString(userReview.getReviewId()));
                    // When reviewId is null or empty this is skipped, and a recycled holder keeps
                    // the date text of the row it showed before.
                    reviewViewHolder.dateText.setText(NetworkUtils.formatDate(time));
                }

                //Clicks
                reviewViewHolder.usefulCountButton.setOnClickListener(new FeedHitsClickListener(this, position));

                // These listeners, like the useful button's, are rebuilt on every bind with this
                // bind's position and review, so a recycled holder never acts on a previous row.
                reviewViewHolder.knowMoreButton.setOnClickListener(new FeedReadMoreClickListener(this, userReview, position));

                // The image, rating block and product name share FeedReviewClickListener, each
                // built with the bound review.
                reviewViewHolder.productImage.setOnClickListener(new FeedReviewClickListener(this, userReview));

                reviewViewHolder.bodyText.setOnClickListener(new FeedReadMoreClickListener(this, userReview, position));

                reviewViewHolder.ratingLayout.setOnClickListener(new FeedReviewClickListener(this, userReview));

                reviewViewHolder.productName.setOnClickListener(new FeedReviewClickListener(this, userReview));

                // Each tap copies fields from this review into a new Product for
                // AddReviewActivity.
                reviewViewHolder.addReviewButton.setOnClickListener(new AddReviewFromFeedClickListener(this, userReview));

                // The overflow listener gets only the index, not the review object.
                reviewViewHolder.threeDotButton.setOnClickListener(new OverflowClickListener(this, position));


            }
        }else if(viewHolder.getItemViewType() == TYPE_AD){
            // getItemViewType chose TYPE_AD, so this entry is a UnifiedNativeAd.
            UnifiedNativeAd model = (UnifiedNativeAd) reviews.get(position);

            // The holder's stored ad view, whose asset views were registered once in AdViewHolder.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) ((AdViewHolder) viewHolder).adView;

            ((TextView) adView.getHeadlineView()).setText(model.getHeadline());
            ((TextView) adView.getBodyView()).setText(model.getBody());
            ((Button) adView.getCallToActionView()).setText(model.getCallToAction());

            // Hide the optional assets that the ad does not provide.
            NativeAd.Image icon = model.getIcon();

            // INVISIBLE rather than GONE keeps each missing asset's space, so the ad layout does
            // not shift between ads.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Price, store and advertiser use the same null test and INVISIBLE state as the icon
            // above.
            if (model.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(model.getPrice());
            }

            if (model.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(model.getStore());
            }

            // getStarRating returns a Double, so null means no rating; floatValue converts it for
            // the RatingBar.
            if (model.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(model.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (model.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(model.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // All asset views are filled first, and the ad is handed to the view last.
            adView.setNativeAd(model);
        }

    }
}
