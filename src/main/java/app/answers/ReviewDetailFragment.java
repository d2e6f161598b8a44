/*
 * Shows one review in one of three layouts, picked by the "key" argument, and lets the viewer mark
 * it useful or report it. onCreate reads the arguments into either review or homeReview, and
 * offers the report menu only when the stored user id differs from the review's author.
 * onViewCreated fills the section that matches the key and sets the useful button's state. onClick
 * sends the useful button to HelpfulTask, the user areas to a profile screen, and add-review or
 * review-count taps to other activities. HelpfulTask and ReportTask share the progress dialog
 * store, and a successful useful request tells the host activity through OnUsefulListener.
 */
package app.answers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.org.xperto.R;
import com.org.xperto.activities.AddReviewActivity;
import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.customViews.CustomTextView;
import com.org.xperto.dashboard.DashboardActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import app.common.NetworkUtils;

import app.util.CommonUtils;
import app.decor.ProgressSpinnerDialog;
import app.model.ApiResponse;
import app.model.Product;
import app.model.ListItem;
import app.model.Review;
import app.model.UserReview;
import app.network.ApiClient;
import app.animation.RecentSearchPrefs;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must implement OnUsefulListener, which onAttach enforces. The arguments must include a
 * "key" and a Serializable "product" whose type matches that key.
 */
public class ReviewDetailFragment extends Fragment implements View.OnClickListener {

    // Home review
    private LinearLayout userDetailLayout;
    /**
     * Views of the "home" section. Only the home branch of onViewCreated binds them, so they stay
     * null for every other key.
     */
    private RelativeLayout userView;
    private ImageView userImage;
    private CustomTextView reviewerName;
    private CustomTextView reputationCount;
    private CustomTextView homeRating;
    private CustomTextView homeTitle;
    private CustomTextView homeDescription;
    private CustomTextView homeReviewDate;

    // UserReview Details
    private LinearLayout noUserDetailLayout;
    /**
     * Views of the default section. They are bound only when key is neither "home" nor
     * "recentReview".
     */
    private ImageView productImage;
    private CustomTextView productName;
    private CustomTextView userRating;
    private CustomTextView userTitle;
    private CustomTextView userDescription;
    private CustomTextView userReviewDate;
    private CustomTextView userReviewCount;
    private CustomTextView userProductRating;

    // Recent Reviews
    private LinearLayout recentLayout;
    /**
     * Views of the "recentReview" section. Only that branch of onViewCreated binds them.
     */
    private RelativeLayout recentUserView;
    private ImageView recentProductImage;
    private ImageView recentUserImage;
    private CustomTextView recentReviewerName;
    private CustomTextView recentReputationCount;
    private CustomTextView recentRating;
    private CustomTextView recentProductName;
    private CustomTextView recentTitle;
    private CustomTextView recentDescription;
    private CustomTextView recentReviewDate;
    private CustomTextView recentProductRating;
    private CustomTextView recentReviewCount;

    // Buttons
    private Button usefulButton;
    /**
     * Found and made visible only in the recentReview branch. Its click builds a Product from the
     * review for AddReviewActivity.
     */
    private Button addReviewButton;

    /**
     * Shared by all three sections. It shows the helpful count and is hidden when that count is
     * not positive.
     */
    private CustomTextView usefulCount;

    /**
     * Picks the layout section. onCreate knows "userReview", "recentReview" and "home", and
     * onViewCreated treats every key except "home" and "recentReview" as the default section.
     */
    private String key;

    /**
     * Set in onAttach and cleared in onDetach. HelpfulTask checks it for null before calling it.
     */
    private OnUsefulListener listener;
    /**
     * Read from the arguments (Bundle.getInt yields 0 when the key is absent). It is used only
     * when passed back in onReviewLiked.
     */
    private int position;
    /**
     * Created in onViewCreated. Each task shows it in onPreExecute and dismisses it in
     * onPostExecute on success and on failure.
     */
    private ProgressSpinnerDialog store;
    /**
     * Set for the "userReview" and "recentReview" keys, while homeReview is set for "home", so
     * onCreate sets at most one of them. The payload builders and HelpfulTask check review first.
     */
    private UserReview review;
    private Review homeReview;
    /**
     * Loaded at the end of onViewCreated. Index 0 means nothing chosen, and the last index
     * requires a typed reason.
     */
    private String[] reportOptions;

    /**
     * Runs before the view exists, so it only copies arguments into fields and decides whether the
     * fragment contributes an options menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments exist, "key" must be present, because the next comparison calls
            // equals on it.
            key = arguments.getString("key");
            position = getArguments().getInt("position");
            if (key.equals("userReview") || key.equals("recentReview")) {
                // For these keys the "product" extra must be a UserReview. A different
                // Serializable type makes this cast throw ClassCastException.
                review = (UserReview) getArguments().getSerializable("product");
            } else if (key.equals("home")) {
                homeReview = (Review) getArguments().getSerializable("product");
            }
        }

        // The options menu (report) is only offered on other users' reviews
        if (review != null && review.getUserId() != null && !review.getUserId().isEmpty()) {
            // For example, a stored id "u1" and an author id "u2" differ, so
            // setHasOptionsMenu(true) makes the fragment call onCreateOptionsMenu and show the
            // report item.
            String userId = RecentSearchPrefs.getInstance(getActivity()).getString("userId");
            if (!userId.equals(review.getUserId())) {
                setHasOptionsMenu(true);
            }
        } else if (homeReview != null && homeReview.getUserId() != null && !homeReview.getUserId().isEmpty()) {
            String userId = RecentSearchPrefs.getInstance(getActivity()).getString("userId");
            if (!userId.equals(homeReview.getUserId())) {
                setHasOptionsMenu(true);
            }
        }
    }

    /**
     * Inflates one layout that holds all three sections. onViewCreated then makes the section for
     * the key visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_review_detail, container, false);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created here, before any click can start a task that shows it.
        store = new ProgressSpinnerDialog(getActivity());

        // Looked up before the branch because every section uses the same useful button and count
        // text.
        usefulButton = (Button) view.findViewById(R.id.btnDetailFragmentHitsBtn);
        usefulCount = (CustomTextView) view.findViewById(R.id.tvDetailFragmentUsefulCountText);

        // The branch here must match the key read in onCreate(): "home" uses homeReview and
        // "recentReview" uses review. Every other key falls through to the last branch, which also
        // uses review.
        if (key.equals("home")) {
            // Installing this toolbar as the support action bar with up enabled makes the up arrow
            // deliver android.R.id.home to onOptionsItemSelected, which goes back.
            Toolbar toolbar = view.findViewById(R.id.detailFragmentToolbar);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle("Detail");
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

            userDetailLayout = (LinearLayout) getView().findViewById(R.id.llDetailWithUserDetail);
            userView = (RelativeLayout) getView().findViewById(R.id.rlReviewFragmentUserView);
            userImage = (ImageView) getView().findViewById(R.id.ivDetailFragmentUserImage);
            reviewerName = (CustomTextView) getView().findViewById(R.id.tvReviewFragmentReviewerName);
            reputationCount = (CustomTextView) getView().findViewById(R.id.tvReviewFragmentReputationCount);
            CustomTextView experienceValue = (CustomTextView) getView().findViewById(R.id.tvDetailExperienceValue1);

            homeTitle = (CustomTextView) getView().findViewById(R.id.tvDetailFragmentTitle1);
            homeDescription = (CustomTextView) getView().findViewById(R.id.tvDetailFragmentDescription1);
            homeRating = (CustomTextView) getView().findViewById(R.id.tvDetailReviewRating1);

            // Tapping the reviewer area reaches the rlReviewFragmentUserView case of onClick,
            // which opens the author's profile.
            userView.setOnClickListener(this);

            homeReviewDate = (CustomTextView) getView().findViewById(R.id.tvReviewDateHomeReviewDetail);

            // This local hides the UserReview field of the same name, so review means homeReview
            // inside this branch.
            Review review = homeReview;
            userDetailLayout.setVisibility(View.VISIBLE);
            // A null or empty image path shows the default avatar, clipped to a circle like a
            // loaded one.
            loadUserImage(userImage, review.getReviewerImage());

            // A null name, title or body shows the literal "NA".
            if (review.getReviewerName() != null) {
                reviewerName.setText(review.getReviewerName());
            } else {
                reviewerName.setText("NA");
            }

            // The reputation number is turned into text, because setText with a plain int would be
            // read as a resource id.
            reputationCount.setText(String.valueOf(review.getReviewerReputation()));

            if (review.getReviewTitle() != null) {
                homeTitle.setText(review.getReviewTitle());
            } else {
                homeTitle.setText("NA");
            }

            if (review.getReviewBody() != null) {
                homeDescription.setText(review.getReviewBody());
            } else {
                homeDescription.setText("NA");
            }

            // A null author id becomes "" so equals cannot throw. The button is disabled when the
            // viewer wrote the review or hitFlag is already set, and enabled otherwise.
            String userId = review.getUserId() == null ? "" : review.getUserId().trim();
            if (userId.equals(RecentSearchPrefs.getInstance(getActivity()).getString("userId"))) {
                updateUsefulButton(false);
            } else {
                if (review.isHitFlag()) {
                    updateUsefulButton(false);
                } else {
                    updateUsefulButton(true);
                }
            }

            // A count of 3 shows "3 " followed by the found_useful_text string. A count of 0 or
            // less hides the text.
            if (review.getHelpfulCount() > 0) {
                usefulCount.setVisibility(View.VISIBLE);
                usefulCount.setText(review.getHelpfulCount() + " " + getActivity().getString(R.string.found_useful_text));
            } else {
                usefulCount.setVisibility(View.GONE);
            }

            // The rating is shown out of ten; for example, 7 shows as "7/10".
            homeRating.setText(review.getUserProductRating() + "/10");

            // The review id must be in UUID form, since UUID.fromString throws
            // IllegalArgumentException otherwise. NetworkUtils turns it into a timestamp and then
            // into date text. A null id leaves the date view as the layout sets it.
            if (review.getReviewId() != null) {
                UUID uuid = UUID.fromString(review.getReviewId());
                long time = NetworkUtils.toTimestamp(uuid);
                String date = NetworkUtils.formatDate(time);
                homeReviewDate.setText(date);
            }

        } else if (key.equals("recentReview")) {
            // Same toolbar setup as the home branch, so the up arrow works here too.
            Toolbar toolbar = view.findViewById(R.id.detailFragmentToolbar);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle("Detail");
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

            recentLayout = (LinearLayout) getView().findViewById(R.id.llDetailRecentReviews);

            recentProductImage = (ImageView) getView().findViewById(R.id.ivDetailFragmentProductImg1);
            recentUserView = (RelativeLayout) getView().findViewById(R.id.rlReviewFragmentUserView1);
            recentUserImage = (ImageView) getView().findViewById(R.id.ivDetailFragmentUserImage1);
            recentReviewerName = (CustomTextView) getView().findViewById(R.id.tvReviewFragmentReviewerName1);
            recentReputationCount = (CustomTextView) getView().findViewById(R.id.tvReviewFragmentReputationCount1);
            CustomTextView experienceText = (CustomTextView) getView().findViewById(R.id.tvDetailExperienceValue2);
            recentTitle = (CustomTextView) getView().findViewById(R.id.tvDetailFragmentTitle2);
            recentDescription = (CustomTextView) getView().findViewById(R.id.tvDetailFragmentDescription2);
            recentRating = (CustomTextView) getView().findViewById(R.id.tvDetailReviewRating2);

            // Only this section shows the add-review button, and its click is routed through this
            // fragment's onClick.
            addReviewButton = (Button) getView().findViewById(R.id.btnAddReviewRecentReviewDetail);
            addReviewButton.setVisibility(View.VISIBLE);
            addReviewButton.setOnClickListener(this);

            // The reviewer area and the review count both get this fragment as their click
            // listener. The count leads to DashboardActivity for the product.
            recentUserView.setOnClickListener(this);

            recentProductName = (CustomTextView) getView().findViewById(R.id.tvProductNameReviewFragment);
            recentReviewDate = (CustomTextView) getView().findViewById(R.id.tvReviewDateRecentReviewDetail);
            recentReviewCount = (CustomTextView) getView().findViewById(R.id.tvReviewCountRecentReviewDetail);
            recentReviewCount.setOnClickListener(this);
            recentProductRating = (CustomTextView) getView().findViewById(R.id.tvTotalProductRatingRecentReviewDetail);

            // This local is the field itself, so later reads in this branch use the UserReview
            // from the arguments.
            UserReview review = this.review;

            recentLayout.setVisibility(View.VISIBLE);
            loadUserImage(recentUserImage, review.getReviewerImage());

            // A non-null URL, even an empty one, goes to Glide. Only null hides the product image.
            if (review.getProductImageUrl() != null) {
                recentProductImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).
                        load(review.getProductImageUrl()).
                        into(recentProductImage);
            } else
                recentProductImage.setVisibility(View.GONE);

            if (review.getReviewerName() != null) {
                recentReviewerName.setText(review.getReviewerName());
            } else {
                recentReviewerName.setText("NA");
            }

            recentReputationCount.setText(String.valueOf(review.getReviewerReputation()));

            if (review.getReviewTitle() != null) {
                recentTitle.setText(review.getReviewTitle());
            } else {
                recentTitle.setText("NA");
            }

            if (review.getReviewBody() != null) {
                recentDescription.setText(review.getReviewBody());
            } else {
                recentDescription.setText("NA");
            }

            // Same rule as the home branch: authors and viewers who already hit the review get a
            // disabled button.
            String userId = review.getUserId() == null ? "" : review.getUserId().trim();
            if (userId.equals(RecentSearchPrefs.getInstance(getActivity()).getString("userId"))) {
                updateUsefulButton(false);
            } else {
                if (review.isHitFlag()) {
                    updateUsefulButton(false);
                } else {
                    updateUsefulButton(true);
                }
            }

            if (review.getHelpfulCount() > 0) {
                usefulCount.setVisibility(View.VISIBLE);
                usefulCount.setText(review.getHelpfulCount() + " " + getActivity().getString(R.string.found_useful_text));
            } else {
                usefulCount.setVisibility(View.GONE);
            }

            recentRating.setText(review.getUserProductRating() + "/10");

            recentProductName.setText(review.getProductName());

            if (review.getReviewId() != null) {
                UUID uuid = UUID.fromString(review.getReviewId());
                long time = NetworkUtils.toTimestamp(uuid);
                String date = NetworkUtils.formatDate(time);
                recentReviewDate.setText(date);
            }

            // Product rating and count are shown only when both are positive. For example, rating
            // 4.5 with count 12 shows "4.5" and "(12 reviews)", and count 1 shows "(1 review)".
            if (review.getProductRating() > 0 && review.getReviewCount() > 0) {
                recentProductRating.setText(CommonUtils.newBuilder("")
                        .append(review.getProductRating())
                        .toString());

                if (review.getReviewCount() > 1) {
                    recentReviewCount.setText(CommonUtils.newBuilder("(")
                            .append(review.getReviewCount())
                            .append(" reviews)")
                            .toString());
                } else if (review.getReviewCount() == 1) {
                    recentReviewCount.setText(CommonUtils.newBuilder("(")
                            .append(review.getReviewCount())
                            .append(" review)")
                            .toString());
                }
            }

        } else {
            // This branch sets up no toolbar of its own and only sets the title when
            // getSupportActionBar() is non-null.
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Detail");

            // This section has no reviewer image, name or user area. Only product and review
            // fields are shown.
            noUserDetailLayout = (LinearLayout) getView().findViewById(R.id.llDetailWithOutUserDetail);

            productImage = (ImageView) getView().findViewById(R.id.ivProductImageUserReviewDetailFr);
            productName = (CustomTextView) getView().findViewById(R.id.tvProductNameUserReviewDetailFr);
            CustomTextView experience = (CustomTextView) getView().findViewById(R.id.tvDetailExperienceValue);
            userTitle = (CustomTextView) getView().findViewById(R.id.tvDetailFragmentTitle);
            userDescription = (CustomTextView) getView().findViewById(R.id.tvDetailFragmentDescription);
            userRating = (CustomTextView) getView().findViewById(R.id.tvDetailReviewRating);

            userReviewDate = (CustomTextView) getView().findViewById(R.id.tvReviewDateUserReviewDetail);
            userReviewCount = (CustomTextView) getView().findViewById(R.id.tvReviewCountUserReviewDetail);
            // A tap on the review count reaches the tvReviewCountUserReviewDetail case, which
            // opens DashboardActivity for the product.
            userReviewCount.setOnClickListener(this);
            userProductRating = (CustomTextView) getView().findViewById(R.id.tvTotalProductRatingUserReviewDetail);

            UserReview review = this.review;

            noUserDetailLayout.setVisibility(View.VISIBLE);

            // As in the recent branch, only a null URL hides the image.
            if (review.getProductImageUrl() != null) {
                productImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(review.getProductImageUrl())
                        .into(productImage);
            } else
                productImage.setVisibility(View.GONE);

            // Null product name, title or body falls back to "NA".
            if (review.getProductName() != null) {
                productName.setText(review.getProductName());
            } else {
                productName.setText("NA");
            }

            if (review.getReviewTitle() != null) {
                userTitle.setText(review.getReviewTitle());
            } else {
                userTitle.setText("NA");
            }

            if (review.getReviewBody() != null) {
                userDescription.setText(review.getReviewBody());
            } else {
                userDescription.setText("NA");
            }

            // The same author and hitFlag rule decides the useful button state here.
            String userId = review.getUserId() == null ? "" : review.getUserId().trim();
            if (userId.equals(RecentSearchPrefs.getInstance(getActivity()).getString("userId"))) {
                updateUsefulButton(false);
            } else {
                if (review.isHitFlag()) {
                    updateUsefulButton(false);
                } else {
                    updateUsefulButton(true);
                }
            }

            if (review.getHelpfulCount() > 0) {
                usefulCount.setVisibility(View.VISIBLE);
                usefulCount.setText(review.getHelpfulCount() + " " + getActivity().getString(R.string.found_useful_text));
            } else {
                usefulCount.setVisibility(View.GONE);
            }

            userRating.setText(review.getUserProductRating() + "/10");

            // The review id must again be in UUID form for the date to be derived from it.
            if (review.getReviewId() != null) {
                UUID uuid = UUID.fromString(review.getReviewId());
                long time = NetworkUtils.toTimestamp(uuid);
                String date = NetworkUtils.formatDate(time);
                userReviewDate.setText(date);
            }

            // Same display rule as the recent branch: both values must be positive, and the count
            // text is singular only for exactly 1.
            if (review.getProductRating() > 0 && review.getReviewCount() > 0) {
                userProductRating.setText(CommonUtils.newBuilder("")
                        .append(review.getProductRating())
                        .toString());

                if (review.getReviewCount() > 1) {
                    userReviewCount.setText(CommonUtils.newBuilder("(")
                            .append(review.getReviewCount())
                            .append(" reviews)")
                            .toString());
                } else if (review.getReviewCount() == 1) {
                    userReviewCount.setText(CommonUtils.newBuilder("(")
                            .append(review.getReviewCount())
                            .append(" review)")
                            .toString());
                }
            }

        }

        // Set after the branch so it applies to every key. A button disabled by updateUsefulButton
        // delivers no clicks, so authors and repeat voters cannot reach HelpfulTask.
        usefulButton.setOnClickListener(this);

        // Loaded here because both the report dialog and isValidReport index into this array.
        reportOptions = getResources().getStringArray(
                R.array.report_options);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A HelpfulTask that finishes after detach then skips the callback instead of reaching the
        // old activity.
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // One listener serves views from all three sections, so each case matches an id that
        // exists only in some of them.
        switch (view.getId()) {

            case R.id.btnDetailFragmentHitsBtn:

                // HelpfulTask is started only when the network is up. It takes no arguments and
                // builds its payload from the review fields.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    new HelpfulTask().execute();
                } else {
                    NetworkUtils.showNoNetworkMessage(view, getActivity());
                }
                break;

            case R.id.rlReviewFragmentUserView:

                // Without a usable author id the profile screen still opens, just without the
                // "userId" extra.
                Intent homeIntent = new Intent(getActivity(), MyProfileActivity.class);

                Review homeReview = this.homeReview;
                if (homeReview != null && homeReview.getUserId() != null && !homeReview.getUserId().isEmpty()) {
                    homeIntent.putExtra("userId", homeReview.getUserId());
                }

                getActivity().startActivity(homeIntent);

                break;

            case R.id.rlReviewFragmentUserView1:

                // Same as the home case, but it reads the UserReview field.
                Intent userIntent = new Intent(getActivity(), MyProfileActivity.class);

                UserReview review = this.review;

                if (review != null && review.getUserId() != null && !review.getUserId().isEmpty()) {
                    userIntent.putExtra("userId", review.getUserId());
                }

                getActivity().startActivity(userIntent);

                break;

            case R.id.btnAddReviewRecentReviewDetail:

                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    UserReview rvw = this.review;
                    // A non-empty product name is required; otherwise only a "please try again"
                    // toast is shown. The Product copies id, name, category and image URL from the
                    // review.
                    if (rvw != null && rvw.getProductName() != null && !rvw.getProductName().isEmpty()) {
                        Intent addIntent = new Intent(getContext(), AddReviewActivity.class);

                        Product p = new Product();
                        p.setProductId(rvw.getProductId());
                        p.setProductName(rvw.getProductName());
                        p.setProductCategory(rvw.getProductCategory());
                        p.setProductImageUrl(rvw.getProductImageUrl());

                        addIntent.putExtra("product", p);

                        startActivity(addIntent);
                    } else {
                        Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    NetworkUtils.showNoNetworkMessage(view, getActivity());
                }
                break;

            case R.id.tvReviewCountUserReviewDetail:

                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    UserReview rvw = this.review;

                    // The ListItem is built from the review's product name, category and id and
                    // passed as the "product" extra to DashboardActivity.
                    if (rvw != null && rvw.getProductName() != null && !rvw.getProductName().isEmpty()) {
                        ListItem item = new ListItem(rvw.getProductName(), rvw.getProductCategory(), rvw.getProductId(), null, 1);

                        Intent intentProduct = new Intent(getActivity(), DashboardActivity.class);
                        intentProduct.putExtra("product", item);

                        startActivity(intentProduct);
                    } else {
                        Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    NetworkUtils.showNoNetworkMessage(view, getActivity());
                }
                break;

            case R.id.tvReviewCountRecentReviewDetail:

                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    UserReview rvw = this.review;
                    // Same handling as the default section's count, for the recent section's count
                    // view.
                    if (rvw != null && rvw.getProductName() != null && !rvw.getProductName().isEmpty()) {
                        ListItem item = new ListItem(rvw.getProductName(), rvw.getProductCategory(), rvw.getProductId(), null, 1);

                        Intent intentProduct = new Intent(getActivity(), DashboardActivity.class);
                        intentProduct.putExtra("product", item);

                        startActivity(intentProduct);
                    } else {
                        Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    NetworkUtils.showNoNetworkMessage(view, getActivity());
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the three-dot menu's items. This runs only after onCreate
        // called setHasOptionsMenu(true).
        menu.clear();
        inflater.inflate(R.menu.menu_review_three_dot, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.review_report:
                try {

                    // A new dialog is built each time the report item is chosen, so no choice or
                    // text carries over between openings.
                    final Dialog dialog = new Dialog(getActivity());
                    View dialogView = getLayoutInflater().inflate(R.layout.report_dialog, null);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_style;

                    final AppCompatSpinner spinner = dialogView.findViewById(R.id.spinnerReportOption);
                    final AppCompatEditText reasonEditText = dialogView.findViewById(R.id.etUserReason);
                    final TextView submitBtn = dialogView.findViewById(R.id.tvSubmitReport);

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>
                            (getActivity(), android.R.layout.simple_spinner_item, reportOptions);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinner.setAdapter(adapter);

                    // A one-element array lets the anonymous listeners below write the choice. It
                    // starts at 0, meaning nothing chosen.
                    final int[] selectedOption = new int[1];

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View itemView, int pos, long id) {
                            // Index 0 is stored as "nothing chosen", which isValidReport refuses.
                            // Only the last index shows the free-text field.
                            if (pos != 0) {
                                if (pos == (reportOptions.length - 1)) {
                                    reasonEditText.setVisibility(View.VISIBLE);
                                } else {
                                    reasonEditText.setVisibility(View.GONE);
                                }
                                // The submit click reads this stored index; it does not ask the
                                // spinner again.
                                selectedOption[0] = pos;
                            } else {
                                reasonEditText.setVisibility(View.GONE);
                                selectedOption[0] = 0;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });


                    submitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the last option's text is X and the typed text is Y, the reason
                            // becomes "X : Y". Any other choice sends only that option's text.
                            String reason = "";

                            if (isValidReport(ReviewDetailFragment.this, selectedOption[0], reasonEditText)) {

                                if (selectedOption[0] == (reportOptions.length - 1)) {
                                    String userReason = reasonEditText.getText().toString();
                                    reason = reportOptions[selectedOption[0]] + " : " + userReason;
                                } else {
                                    reason = reportOptions[selectedOption[0]];
                                }

                                // The dialog is dismissed only after valid input, so an invalid
                                // submit leaves it open for correction. ReportTask receives the
                                // reason as params[0].
                                new ReportTask().execute(reason);
                                dialog.dismiss();
                            }
                        }
                    });

                    // Android requires window features to be requested before content is set, so
                    // this must come before setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);

                    dialog.show();

                    // Applied after show() so the window takes the full width and wraps its height
                    // around the content.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                } catch (Exception e) {
                    // Any failure while building the dialog is printed, and the item is still
                    // reported as handled.
                    e.printStackTrace();
                }
                return true;

            case android.R.id.home:
                // The up arrow, shown only by the toolbar branches, acts like the back key.
                getActivity().onBackPressed();
                return true;
        }
        // Returning false leaves items not handled here to other menu handlers.
        return false;
    }

    /**
     * Loads an avatar into view. A null or empty path shows user_default instead. Nothing is
     * loaded while getActivity() returns null.
     */
    private void loadUserImage(ImageView view, String imagePath) {
        if (imagePath != null && !imagePath.isEmpty()) {

            // Center-crops the image and shows the default avatar while loading and on error. It
            // also loads at high priority and keeps the fetched data in the disk cache.
            RequestOptions options =
                    new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.user_default)
                            .placeholder(R.drawable.user_default)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.DATA);

            if (getActivity() != null) {

                // Requested as a Bitmap because RoundedAvatarTarget needs a Bitmap to build the
                // circular drawable.
                RequestBuilder<Bitmap> request = Glide.with(getActivity()).asBitmap();
                request.load(imagePath);

                request.apply(options)
                        .into(new RoundedAvatarTarget(this,view,view));
            }
        } else {
            // No image path: fall back to the default avatar
            if (getActivity() != null) {
                // The default drawable goes through the same target, so the fallback is also drawn
                // as a circle.
                Glide.with(getActivity())
                        .asBitmap()
                        .load(Integer.valueOf(R.drawable.user_default))
                        .into(new RoundedAvatarTarget(this,view,view));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host without OnUsefulListener fails at attach time with a RuntimeException, not
        // later when a callback is due.
        if (context instanceof OnUsefulListener) {
            listener = (OnUsefulListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Builds the useful-request JSON with productId, reviewId, reviewUserId (the trimmed author
     * id) and userId (the stored viewer id). It returns null when neither review is set or a
     * JSONException occurs.
     */
    private String buildHelpfulPayload() {
        JSONObject payload = null;
        try {

            if (this.review != null) {
                payload = new JSONObject();
                payload.put("productId", review.getProductId());
                payload.put("reviewId", review.getReviewId());
                // The author id must be non-null here, since it is trimmed before being put into
                // the payload.
                payload.put("reviewUserId", review.getUserId().trim());
                payload.put("userId", RecentSearchPrefs.getInstance(getActivity()).getString("userId"));

            } else if (this.homeReview != null) {
                payload = new JSONObject();
                payload.put("productId", homeReview.getProductId());
                payload.put("reviewId", homeReview.getReviewId());
                payload.put("reviewUserId", homeReview.getUserId().trim());
                payload.put("userId", RecentSearchPrefs.getInstance(getActivity()).getString("userId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        if (payload != null)
            return payload.toString();
        else
            return null;
    }

    /**
     * Builds the report JSON with productId, reviewId, the trimmed reportReason and the stored
     * viewer id. It returns null under the same conditions as buildHelpfulPayload.
     */
    private String buildReportPayload(String reason) {
        JSONObject payload = null;
        try {

            if (this.review != null) {
                payload = new JSONObject();
                payload.put("productId", review.getProductId());
                payload.put("reviewId", review.getReviewId());
                payload.put("reportReason", reason.trim());
                payload.put("userId", RecentSearchPrefs.getInstance(getActivity()).getString("userId"));

            } else if (this.homeReview != null) {
                payload = new JSONObject();
                payload.put("productId", homeReview.getProductId());
                payload.put("reviewId", homeReview.getReviewId());
                payload.put("reportReason", reason.trim());
                payload.put("userId", RecentSearchPrefs.getInstance(getActivity()).getString("userId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        if (payload != null)
            return payload.toString();
        else
            return null;
    }

    /**
     * Returns the fragment's own array, which is null until onViewCreated has run.
     */
    public static String[] getReportOptions(ReviewDetailFragment fragment) {
        return fragment.reportOptions;
    }

    /**
     * Returns true only for a choice other than 0 that, when it is the last option, also has
     * non-empty text. For example, with four options, index 3 and an empty field returns false and
     * puts "Enter reason" on the field. Index 0 returns false with a toast.
     */
    public static boolean isValidReport(ReviewDetailFragment fragment, int selectedOption, AppCompatEditText reasonEditText) {

        boolean isValidReport = false;

        if (selectedOption == 0) {
            Toast.makeText(fragment.getActivity(), "Select reason!!!", Toast.LENGTH_LONG).show();
        } else {
            // The last option requires a typed reason
            if (selectedOption == (fragment.reportOptions.length - 1) && CommonUtils.isTextEmpty(reasonEditText)) {
                NetworkUtils.showFieldError(reasonEditText, "", fragment.getActivity());
                reasonEditText.requestFocus();
                reasonEditText.setError("Enter reason");
            } else {
                isValidReport = true;
            }
        }
        return isValidReport;
    }

    /**
     * true enables the button with primary-dark text and a question icon on the right. false
     * disables it with white text and a done icon. The label is the same in both states.
     */
    private void updateUsefulButton(boolean b) {
        if (b) {
            usefulButton.setEnabled(true);
            usefulButton.setText(R.string.useful_btn_text);
            usefulButton.setTextColor(usefulButton.getContext().getResources().getColor(R.color.colorPrimaryDark));
            usefulButton.setCompoundDrawablesWithIntrinsicBounds(null, null, usefulButton.getContext().getDrawable(R.drawable.question_primarydark_24dp), null);
        } else {
            usefulButton.setEnabled(false);
            usefulButton.setText(R.string.useful_btn_text);
            usefulButton.setTextColor(usefulButton.getContext().getResources().getColor(R.color.whiteColor));
            usefulButton.setCompoundDrawablesWithIntrinsicBounds(null, null, usefulButton.getContext().getDrawable(R.drawable.ic_done_primarydark_24dp), null);
        }
    }

    /**
     * Draws the loaded bitmap clipped to a circle on targetView.
     */
    static class RoundedAvatarTarget extends BitmapImageViewTarget {
        /**
         * Kept apart from the view passed to super. loadUserImage passes the same ImageView for
         * both.
         */
        private final ImageView targetView;

        RoundedAvatarTarget(ReviewDetailFragment fragment, ImageView view, ImageView targetView) {
            super(view);
            this.targetView = targetView;
        }

        @Override
        protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(targetView.getResources(), resource);
            circularBitmapDrawable.setCircular(true);
            targetView.setImageDrawable(circularBitmapDrawable);
        }
    }

    public interface OnUsefulListener {
        /**
         * Called after a successful useful request, with the position from the arguments and the
         * review's id.
         */
        void onReviewLiked(int position, String reviewId);
    }

    /**
     * Runs the useful request off the main thread. onPreExecute and onPostExecute run on the main
     * thread and update the progress dialog and button.
     */
    private class HelpfulTask extends AsyncTask<String, Void, ApiResponse> {

        @Override
        protected ApiResponse doInBackground(String... strings) {

            String url = "https://api.review-service.example/reviews/helpful";

            // Built inside doInBackground, so it reads the review fields as they are when the task
            // runs.
            String payload = buildHelpfulPayload();

            return ApiClient.sendRequest(getActivity(), url, payload);
        }

        @Override
        protected void onPostExecute(ApiResponse apiResponse) {

            // Only HTTP 200 counts as success; any other code shows the response body in a toast.
            if (apiResponse.getResponseCode() == 200) {

                if (store != null && store.isShowing())
                    store.dismiss();

                if (review != null) {
                    updateUsefulButton(false);
                    usefulCount.setVisibility(View.VISIBLE);
                    // The shown count is the old count plus one, and the model itself is not
                    // changed. Java adds left to right, so 4 + 1 + " " gives "5 ", not "41 ".
                    usefulCount.setText(review.getHelpfulCount() + 1 + " " + usefulCount.getContext().getString(R.string.found_useful_text));

                    if (listener != null)
                        listener.onReviewLiked(position, review.getReviewId());

                } else if (homeReview != null) {
                    updateUsefulButton(false);
                    usefulCount.setVisibility(View.VISIBLE);
                    // Same update for a home review: the button is disabled and the count text is
                    // the old count plus one.
                    usefulCount.setText(homeReview.getHelpfulCount() + 1 + " " + usefulCount.getContext().getString(R.string.found_useful_text));

                    if (listener != null)
                        listener.onReviewLiked(position, homeReview.getReviewId());
                }

            } else {
                if (store != null && store.isShowing())
                    store.dismiss();

                Toast.makeText(usefulCount.getContext(), apiResponse.getResponseBody(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the progress dialog before the request starts. onPostExecute dismisses it on
            // both outcomes.
            store.show();
        }
    }

    /**
     * Sends the report reason given as params[0]. The outcome is shown only as a toast, and the
     * rest of the screen is left unchanged.
     */
    class ReportTask extends AsyncTask<String, Void, ApiResponse> {

        @Override
        protected ApiResponse doInBackground(String... params) {
            String url = "https://api.review-service.example/reviews/report";

            String payload = buildReportPayload(params[0]);

            return ApiClient.sendRequest(getActivity(), url, payload);
        }

        @Override
        protected void onPostExecute(ApiResponse apiResponse) {

            // Only HTTP 201 counts as a submitted report. Every other code shows the generic
            // something_wrong_text message.
            if (apiResponse.getResponseCode() == 201) {
                if (store != null && store.isShowing())
                    store.dismiss();

                Toast.makeText(getActivity(), "Report Submitted", Toast.LENGTH_LONG).show();
            } else {
                if (store != null && store.isShowing())
                    store.dismiss();

                Toast.makeText(getActivity(), R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here is the same store that HelpfulTask uses, and
            // onPostExecute dismisses it.
            store.show();
        }
    }
}
