/*
 * Shows a user profile as a RecyclerView list whose row kinds come from each UserProfile's type: 1
 * is the profile header, 2 to 5 are entry rows for reviews, questions, answers and following, and
 * 6 is a retry screen. setItems replaces the contents and redraws every row. Binding the header
 * sets the shared isOwnProfile flag, and the entry rows read it for their wording, so their labels
 * reflect whichever header was bound last. Clicks go to listener objects built with this adapter
 * and usually the row position. FollowUserTask posts a follow request and marks the item as
 * followed on success.
 */
package app.redeem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.model.UserProfile;
import app.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String TAG = UserProfileAdapter.class.getSimpleName();
    public Context context;
    public List<UserProfile> items;
    public UserProfileListener listener;
    /**
     * Set while binding a type-1 row. It is true when that profile's user id is null, empty or
     * equal to the "userId" stored in RecentSearchPrefs. Rows of types 2 to 5 only read it.
     */
    public boolean isOwnProfile = false;

    public UserProfileAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Clears and refills the adapter's existing list rather than keeping the caller's list.
     * notifyDataSetChanged then rebinds every row.
     */
    public void setItems(List<UserProfile> products) {
        items.clear();
        items.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's getType() value is used directly as the view type, so only values 1 to 6 get
        // a holder in onCreateViewHolder.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For any type outside 1 to 6 the default case leaves this null, and null is returned.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent
                        .getContext())
                        .inflate(R.layout.userprofile_personal_detail_view, parent, false);
                viewHolder = new ProfileViewHolder(view);
                break;
            // Types 2 to 5 inflate the same user_activity_view layout. Only the holder class
            // differs, and it decides which texts and click listener onBindViewHolder sets.
            case 2:
                view = LayoutInflater.from(parent
                        .getContext())
                        .inflate(R.layout.user_activity_view, parent, false);
                viewHolder = new ReviewsViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent
                        .getContext())
                        .inflate(R.layout.user_activity_view, parent, false);
                viewHolder = new QuestionsViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent
                        .getContext())
                        .inflate(R.layout.user_activity_view, parent, false);
                viewHolder = new AnswersViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent
                        .getContext())
                        .inflate(R.layout.user_activity_view, parent, false);
                viewHolder = new FollowingViewHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(parent
                        .getContext())
                        .inflate(R.layout.network_error_screen, parent, false);
                viewHolder = new TryAgainViewHolder(view);
                break;

            default:
        }

        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Lint's RecyclerView check warns about keeping the bind-time position parameter, which the
     * click listeners below capture.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder's view type, which getItemViewType produced for this item.
        switch (holder.getItemViewType()) {
            case 1:
                ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
                // The picture is enabled whenever the URL is non-null, even if it is empty. The
                // load below treats an empty URL like a missing one and shows user_default.
                if (items.get(position).getProfileImageUrl() != null)
                    ProfileViewHolder.getProfilePic(viewHolder).setEnabled(true);
                else ProfileViewHolder.getProfilePic(viewHolder).setEnabled(false);

                final ImageView imageView = ProfileViewHolder.getProfilePic(viewHolder);
                String imageUrl = items.get(position).getProfileImageUrl();

                // Both branches build the same options except for the first call. Either
                // way the requests end in an avatar target bound to imageView.
                if (imageUrl != null && !imageUrl.isEmpty()) {

                    // DiskCacheStrategy.DATA caches the fetched source data on disk rather than
                    // the transformed bitmap. user_default shows while the request runs and if it
                    // fails.
                    RequestOptions options = new RequestOptions().centerCrop()
                            .error(R.drawable.user_default).placeholder(R.drawable.user_default)
                            .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.DATA);

                    // asBitmap makes the request deliver a Bitmap to the avatar target instead of
                    // a Drawable.
                    RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
                    request = request.load(imageUrl);

                    request.apply(options)
                            .into(new BitmapAvatarTarget(this, imageView, imageView));
                } else {
                    RequestOptions options = new RequestOptions().fitCenter()
                            .error(R.drawable.user_default).placeholder(R.drawable.user_default)
                            .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.DATA);

                    // With no usable URL, the user_default drawable resource itself is loaded, so
                    // the target still receives a bitmap.
                    Glide.with(context).asBitmap().apply(options)
                            .load(Integer.valueOf(R.drawable.user_default))
                            .into(new BitmapAvatarTarget(this, imageView, imageView));
                }
                // A missing or empty user id counts as the viewer's own profile, as does a match
                // with the stored "userId". The follow button is then hidden.
                if (items.get(position).getUserId() == null
                        || items.get(position).getUserId().isEmpty()
                        || items.get(position).getUserId()
                        .equals(RecentSearchPrefs.getInstance(context).getString("userId"))) {
                    isOwnProfile = true;
                    ProfileViewHolder.getFollowButton(viewHolder).setVisibility(View.GONE);
                } else {
                    isOwnProfile = false;
                    ProfileViewHolder.getFollowButton(viewHolder).setVisibility(View.VISIBLE);

                    // An already-followed profile shows a disabled "following" button, so this row
                    // cannot send a second follow. Otherwise an enabled "follow" button is shown.
                    if (items.get(position).isFollowing()) {
                        ProfileViewHolder.getFollowButton(viewHolder).setEnabled(false);
                        ProfileViewHolder.getFollowButton(viewHolder).setText("following");
                    } else {
                        ProfileViewHolder.getFollowButton(viewHolder).setEnabled(true);
                        ProfileViewHolder.getFollowButton(viewHolder).setText("follow");
                    }
                    // editProfilePic is hidden only for other users' profiles. The own-profile
                    // branch leaves its visibility as the layout or a recycled view had it.
                    ProfileViewHolder.getEditProfilePic(viewHolder).setVisibility(View.GONE);
                }

                // Example: first name F and last name L show "F L", and first name F with an empty
                // last name shows "F". With no first name neither branch runs, so the view keeps
                // its previous text and visibility.
                if (items.get(position).getFirstName() != null
                        && !items.get(position).getFirstName().isEmpty()
                        && items.get(position).getLastName() != null
                        && !items.get(position).getLastName().isEmpty()) {
                    ProfileViewHolder.getFullNameView(viewHolder).setVisibility(View.VISIBLE);
                    ProfileViewHolder.getFullNameView(viewHolder).setText(items.get(position)
                            .getFirstName() + " " + items.get(position).getLastName());
                } else if (items.get(position).getFirstName() != null
                        && !items.get(position).getFirstName().isEmpty()) {
                    ProfileViewHolder.getFullNameView(viewHolder).setVisibility(View.VISIBLE);
                    ProfileViewHolder.getFullNameView(viewHolder)
                            .setText(items.get(position).getFirstName());
                }

                // Both branches make the expert view visible, and only the text "YES" or "NO"
                // differs.
                if (items.get(position).isExpert()) {
                    ProfileViewHolder.getExpertView(viewHolder).setVisibility(View.VISIBLE);
                    ProfileViewHolder.getExpertView(viewHolder).setText("YES");
                } else {
                    ProfileViewHolder.getExpertView(viewHolder).setVisibility(View.VISIBLE);
                    ProfileViewHolder.getExpertView(viewHolder).setText("NO");
                }

                // A nonzero credit count is shown as its decimal string. Zero credits hide the
                // credit layout only when a first name is present, otherwise the layout keeps its
                // current visibility.
                if (items.get(position).getCredits() != 0) {
                    ProfileViewHolder.getCreditLayout(viewHolder).setVisibility(View.VISIBLE);
                    ProfileViewHolder.getCreditView(viewHolder).setText(
                            String.valueOf(items.get(position).getCredits()));
                } else {
                    if (items.get(position).getFirstName() != null
                            && !items.get(position).getFirstName().isEmpty())
                    ProfileViewHolder.getCreditLayout(viewHolder).setVisibility(View.GONE);
                }

                ProfileViewHolder.getReputationView(viewHolder).setVisibility(View.VISIBLE);
                ProfileViewHolder.getReputationView(viewHolder).setText(String.valueOf(items.get(position).getReputationCount()));

                // Listeners are created anew on each bind with the position passed to this call,
                // replacing whatever a recycled view held.
                ProfileViewHolder.getFollowButton(viewHolder).setOnClickListener(new FollowUserClickListener(this, position));
                ProfileViewHolder.getEditProfilePic(viewHolder).setOnClickListener(new UploadClickListener(this));
                ProfileViewHolder.getProfilePic(viewHolder).setOnClickListener(new FullImageClickListener(this, position));
                break;

            case 2:
                ReviewsViewHolder viewHolder2 = (ReviewsViewHolder) holder;
                // isOwnProfile here is the value left by the most recently bound header row.
                if (isOwnProfile) {
                    viewHolder2.labelView.setText("My Reviews");
                    viewHolder2.textView.setText("Click to see your reviews");
                } else {
                    viewHolder2.labelView.setText("Reviews");
                    viewHolder2.textView.setText("Click to see reviews");

                }
                viewHolder2.textView.setEnabled(true);
                // Only the text view receives the click listener, and the label gets none.
                viewHolder2.textView.setOnClickListener(new ReviewsClickListener(this, position));
                break;

            case 3:
                QuestionsViewHolder viewHolder3 = (QuestionsViewHolder) holder;
                if (isOwnProfile) {
                    viewHolder3.labelView.setText("My Questions");
                    viewHolder3.textView.setText("Click to see your questions ");
                } else {
                    viewHolder3.labelView.setText("Questions");
                    viewHolder3.textView.setText("Click to see questions ");
                }
                viewHolder3.textView.setEnabled(true);
                viewHolder3.textView.setOnClickListener(new QuestionClickListener(this, position));
                break;
            case 4:
                AnswersViewHolder viewHolder4 = (AnswersViewHolder) holder;
                if (isOwnProfile) {
                    viewHolder4.labelView.setText("My Answers");
                    viewHolder4.textView.setText("Click to see your answers ");
                } else {
                    viewHolder4.labelView.setText("Answers");
                    viewHolder4.textView.setText("Click to see answers ");
                }
                viewHolder4.textView.setEnabled(true);
                viewHolder4.textView.setOnClickListener(new AnswersClickListener(this, position));
                break;
            case 5:
                FollowingViewHolder viewHolder5 = (FollowingViewHolder) holder;
                if (isOwnProfile) {
                    // The label reads "Following" in both branches; only the prompt text differs.
                    viewHolder5.labelView.setText("Following");
                    viewHolder5.textView.setText("Click to see who you follow!");
                } else {
                    viewHolder5.labelView.setText("Following");
                    viewHolder5.textView.setText("Click to see following!");
                }
                viewHolder5.textView.setEnabled(true);
                viewHolder5.textView.setOnClickListener(new FollowClickListener(this, position));
                break;

            case 6:
                TryAgainViewHolder viewHolder6 = (TryAgainViewHolder) holder;
                // The retry listener holds only the adapter, with no row position.
                viewHolder6.tryAgainButton.setOnClickListener(new RetryClickListener(this));
                break;
            default:
        }
    }

    /*class for each view for user activities*/
    static class ProfileViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled once per inflated header view from ids in userprofile_personal_detail_view.
         * onBindViewHolder then reaches these views through the static getters below.
         */
        ImageView profilePic, editProfilePic;
        CustomTextView fullNameView, expertView, creditView, reputationView, followButton;
        LinearLayout creditLayout;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            creditLayout = itemView.findViewById(R.id.llCreditView);
            profilePic = itemView.findViewById(R.id.ivUserProfilePic);
            editProfilePic = itemView.findViewById(R.id.ivEditProfilePic);
            fullNameView = itemView.findViewById(R.id.tvUserFullName);
            reputationView = itemView.findViewById(R.id.tvReputationProfileValue);
            expertView = itemView.findViewById(R.id.tvExpertProfileValue);
            creditView = itemView.findViewById(R.id.tvCreditProfileValue);
            followButton = itemView.findViewById(R.id.tvFollowBtn);
        }

        /**
         * Each getter takes the holder explicitly and returns the view stored by the constructor,
         * or null if findViewById found no match.
         */
        static CustomTextView getFullNameView(ProfileViewHolder holder) {
            return holder.fullNameView;
        }

        static CustomTextView getCreditView(ProfileViewHolder holder) {
            return holder.creditView;
        }

        static LinearLayout getCreditLayout(ProfileViewHolder holder) {
            return holder.creditLayout;
        }

        static CustomTextView getExpertView(ProfileViewHolder holder) {
            return holder.expertView;
        }

        static CustomTextView getReputationView(ProfileViewHolder holder) {
            return holder.reputationView;
        }

        static CustomTextView getFollowButton(ProfileViewHolder holder) {
            return holder.followButton;
        }

        static ImageView getProfilePic(ProfileViewHolder holder) {
            return holder.profilePic;
        }

        static ImageView getEditProfilePic(ProfileViewHolder holder) {
            return holder.editProfilePic;
        }
    }

    /**
     * Inner class, so each instance keeps a reference to the adapter. The holders for types 2 to 5
     * all look up the same two text views in user_activity_view.
     */
    class ReviewsViewHolder extends RecyclerView.ViewHolder {
        CustomTextView labelView, textView;

        public ReviewsViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tvUserActivityLabel);
            textView = itemView.findViewById(R.id.tvUserActivityText);
            ImageView view = itemView.findViewById(R.id.ivGoToActivity);

        }
    }

    class QuestionsViewHolder extends RecyclerView.ViewHolder {
        CustomTextView labelView, textView;

        public QuestionsViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tvUserActivityLabel);
            textView = itemView.findViewById(R.id.tvUserActivityText);
            ImageView view = itemView.findViewById(R.id.ivGoToActivity);

        }
    }

    class AnswersViewHolder extends RecyclerView.ViewHolder {
        CustomTextView labelView, textView;

        public AnswersViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tvUserActivityLabel);
            textView = itemView.findViewById(R.id.tvUserActivityText);
            ImageView view = itemView.findViewById(R.id.ivGoToActivity);

        }
    }

    class FollowingViewHolder extends RecyclerView.ViewHolder {
        CustomTextView labelView, textView;

        public FollowingViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tvUserActivityLabel);
            textView = itemView.findViewById(R.id.tvUserActivityText);
            ImageView view = itemView.findViewById(R.id.ivGoToActivity);

        }
    }

    class TryAgainViewHolder extends RecyclerView.ViewHolder {
        Button tryAgainButton;

        public TryAgainViewHolder(View itemView) {
            super(itemView);
            tryAgainButton = itemView.findViewById(R.id.tryAgainBtn);
        }
    }


    /**
     * Runs the follow request off the main thread and updates the list on the main thread in
     * onPostExecute. It expects params[0] to be the row position as a decimal string and params[1]
     * to be the profile's user id.
     */
    public class FollowUserTask extends AsyncTask<String, Void, ApiResponse> {
        private int position;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResponse doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            // Throws NumberFormatException if params[0] is not an integer string. The position is
            // kept in the field because onPostExecute receives only the response.
            position = Integer.parseInt(params[0]);

            try {
                // Request body: "followingId" is the profile's user id, read on the main thread as
                // params[1], and "userId" is the id stored in RecentSearchPrefs.
                jsonObject.put("followingId", params[1]);
                jsonObject.put("userId", RecentSearchPrefs.getInstance(context).getString("userId"));

            } catch (JSONException e) {
                // A JSONException only prints a trace, and the request is still sent with whatever
                // keys were already put.
                e.printStackTrace();
            }

            // Posts the JSON body through ApiClient.postJsonWithAuth, using the adapter's context,
            // and passes the returned ApiResponse to onPostExecute.
            return ApiClient.postJsonWithAuth(context, "https://api.review-app.example/users/follow",
                    jsonObject.toString());
        }

        @Override
        protected void onProgressUpdate(Void... aVoid) {
        }

        @Override
        protected void onPostExecute(ApiResponse response) {
            // Only response code 200 counts as success, and any other code shows the generic error
            // toast. A null response would throw here, since getResponseCode is called on it
            // directly.
            if (response.getResponseCode() == 200) {
                // The position indexes the list as it stands when the response arrives. Example:
                // params[0] "0" marks items[0] as followed, and the rebind shows the disabled
                // "following" button. set stores the same object back, and notifyDataSetChanged
                // then rebinds every row as well.
                UserProfile userProfile = items.get(position);
                userProfile.setFollowing(true);
                items.set(position, userProfile);
                notifyItemChanged(position);
                notifyDataSetChanged();
            } else {
                Toast.makeText(context, R.string.something_wrong_text
                        , Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Implemented by the host and held in the listener field.
     */
    public interface UserProfileListener {
        void onRefresh();

        void onUserSelected(String url);
    }
}
