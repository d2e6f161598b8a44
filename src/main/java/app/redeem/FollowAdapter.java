/*
 * Shows the followed users held in following in a RecyclerView, or a single empty-state row when
 * that list is empty. getItemCount and getItemViewType agree on that case, onCreateViewHolder
 * inflates one layout per view type, and onBindViewHolder fills each follower row and gives its
 * name, image and unfollow button their click listeners. An unfollow goes from
 * UnfollowClickListener to showUnfollowDialog, then to UnfollowConfirmListener, which starts
 * UnfollowTask. That task posts the request off the main thread and, on a 200 reply, removes the
 * row from following and notifies the view. Positions captured by row listeners stay correct
 * because a removal rebinds the remaining rows.
 */
package app.redeem;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.model.Follower;
import app.network.ApiClient;

import com.org.xperto.R;
import com.org.xperto.activities.FullScreenImages;
import com.org.xperto.customViews.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used by UnfollowClickListener as the prefix of its ActionLogger event name.
     */
    public final String tag = FollowAdapter.class.getSimpleName();
    public Context context;
    /**
     * Row data in adapter order, so an index here is the adapter position of a follower row; it
     * starts empty, and this class only removes from it.
     */
    public List<Follower> following;

    public LayoutInflater inflater;


    public FollowAdapter(Context context) {
        this.context = context;
        following = new ArrayList<>();
        // Looked up once here; onCreateViewHolder reaches the inflater through the static
        // LayoutInflater.from with the parent's context instead.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // one empty-state row when there is nothing to show
    @Override
    public int getItemCount() {
        // With no followers the count is 1, not 0, so position 0 exists for the empty-state row;
        // getItemViewType gives it type 2, so onBindViewHolder never indexes the empty list.
        if (following.size() == 0) {
            return 1;
        }
        return following.size();
    }

    /**
     * One-shot background request per confirmed unfollow; the network call runs in doInBackground
     * and the list update runs in onPostExecute on the main thread.
     */
    class UnfollowTask extends AsyncTask<String, Void, ApiResponse> {
        /**
         * Set in doInBackground and read in onPostExecute to know which row to drop.
         */
        public int position;

        @Override
        public ApiResponse doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            // params[0] is the adapter position as text and params[1] that row's user id, both
            // read on the main thread by UnfollowConfirmListener.
            position = Integer.parseInt(params[0]);
            try {
                jsonObject.put("followingId", params[1]);
                jsonObject.put("userId", RecentSearchPrefs.getInstance(context).getString("userId"));
            } catch (JSONException e) {
                // A failed put only prints the trace, and the request is still sent with whatever
                // fields were added.
                e.printStackTrace();
            }
            return ApiClient.postJsonWithAuth(context, "https://api.service.example/users/unfollow", jsonObject.toString());

        }

        @Override
        public void onPostExecute(ApiResponse apiResponse) {
            // Only status 200 counts as success; any other code shows the generic error toast and
            // leaves following untouched.
            if (apiResponse.getResponseCode() == 200) {
                // remove(Object) drops the first element equal to the follower at position, which
                // for distinct followers is that row.
                following.remove(following.get(position));
                if (following.isEmpty()) {
                    // The last row turns into the empty-state row, so the count stays one.
                    notifyItemChanged(0);
                } else {
                    // Later rows shift up and their listeners still hold old positions, so every
                    // remaining row is rebound; e.g. removing position 1 of rows 0 to 3 moves the
                    // old row 2 to position 1, and the rebind gives its unfollow button position
                    // 1.
                    notifyItemRangeRemoved(position, 1);
                    notifyItemRangeChanged(0, following.size());
                }
            } else {
                Toast.makeText(context, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 1 is a follower row and 2 is the empty-state row; these must match getItemViewType(int). Any
        // other type returns null.
        switch (viewType) {
            case 1:
                // LayoutInflater.from is static, so this inflates with the parent's context, not
                // through the stored inflater.
                view = inflater.from(parent.getContext()).inflate(R.layout.follow_list_single_item, parent, false);
                return new FollowViewHolder(view);
            case 2:
                view = inflater.from(parent.getContext()).inflate(R.layout.empty_resorce_file, parent, false);
                return new EmptyViewHolder(view);
        }
        return null;
    }

    /**
     * Builds and shows a Yes/No confirmation; Yes hands the position to UnfollowConfirmListener,
     * which reads that row's user id only when tapped.
     */
    public final void showUnfollowDialog(final int position) {
        int version = Build.VERSION.SDK_INT;
        // Uses the platform's device-default dialog theme without an action bar.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // title, message, buttons and icon are set on the builder
        alertDialogBuilder.setTitle("Unfollow");
        alertDialogBuilder.setMessage("Are you sure you want to unfollow user?");
        UnfollowConfirmListener confirmListener = new UnfollowConfirmListener(this, position);
        alertDialogBuilder.setPositiveButton(android.R.string.yes, confirmListener);

        // No only closes the dialog and changes nothing.
        DismissClickListener dismissListener = new DismissClickListener(this);
        alertDialogBuilder.setNegativeButton(android.R.string.no, dismissListener);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.create().show();
    }

    /**
     * Loads a profile picture as a bitmap into a FollowImageTarget wrapping the view; a null or
     * empty URL loads the default avatar resource instead.
     */
    public final void loadProfileImage(ImageView aProfileImg, final String anImageUrl) {
        if (anImageUrl != null && !anImageUrl.isEmpty()) {
            // Centre crop, the default avatar as both placeholder and error image, high priority,
            // and a disk cache of the fetched source data.
            RequestOptions imageOptions = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.user_default)
                    .placeholder(R.drawable.user_default)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder<Bitmap> load = Glide.with(context)
                    .asBitmap();
            // image URL is set as the request's model
            load = load.load(anImageUrl);
            load.apply(imageOptions)
                    .into(new FollowImageTarget(this, aProfileImg, aProfileImg));
        } else {
            // This fallback request applies none of the options above.
            Glide.with(context)
                    .asBitmap()
                    .load(Integer.valueOf(R.drawable.user_default))
                    .into(new FollowImageTarget(this, aProfileImg, aProfileImg));

        }
    }

    /**
     * Must agree with getItemCount(): type 2 only when the list is empty, which is when it reports one row.
     */
    @Override
    public int getItemViewType(int position) {
        if (following.size() == 0) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the type getItemViewType chose, so a type-1 holder always has a real index
        // into following.
        switch (holder.getItemViewType()) {
            case 1:
                FollowViewHolder viewHolder = (FollowViewHolder) holder;
                final Follower follower = following.get(position);
                if (follower != null) {

                    // The URL is trimmed before loading, so a blank one such as "  " becomes ""
                    // and loadProfileImage falls back to the default avatar; the image is disabled
                    // only when the URL is null.
                    if (follower.getFollowUserProfileImageUrl() != null) {
                        FollowViewHolder.getImage(viewHolder).setEnabled(true);
                        loadProfileImage(FollowViewHolder.getImage(viewHolder), follower.getFollowUserProfileImageUrl().trim());
                    } else {
                        FollowViewHolder.getImage(viewHolder).setEnabled(false);
                        loadProfileImage(FollowViewHolder.getImage(viewHolder), null);
                    }


                    // Only a non-empty name gets a profile click listener; otherwise the row shows
                    // "NA" and no listener is set here.
                    if (follower.getFollowUserName() != null && !follower.getFollowUserName().isEmpty()) {
                        FollowViewHolder.getName(viewHolder).setText(follower.getFollowUserName());
                        FollowViewHolder.getName(viewHolder).setOnClickListener(new ProfileClickListener(this, follower));
                    } else {
                        FollowViewHolder.getName(viewHolder).setText("NA");
                    }

                    // The image click passes this follower's image URL to the full-screen viewer.
                    FollowViewHolder.getImage(viewHolder).setOnClickListener(new ImageClickListener(this, follower));

                    // Captures the bind-time position, which the range rebind in UnfollowTask
                    // keeps current after removals.
                    FollowViewHolder.getUnfollowButton(viewHolder).setOnClickListener(new UnfollowClickListener(this, position));

                }

                break;

            case 2:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                // Empty-state row: its icon is made visible and its text is fixed.
                EmptyViewHolder.getIcon(emptyViewHolder).setVisibility(View.VISIBLE);
                EmptyViewHolder.getEmptyText(emptyViewHolder).setText("No more followings available");
                break;
        }

    }

    /**
     * Opens the FullScreenImages screen with the list under the "image" extra; a null or empty
     * list does nothing.
     */
    public final void showFullScreenImages(ArrayList<String> images) {
        if (images != null && !images.isEmpty()) {
            Intent intent = new Intent(context, FullScreenImages.class);
            intent.putExtra("image", images);
            context.startActivity(intent);
        }
    }

    /**
     * Holds one follower row's name, image and unfollow button, looked up once at creation.
     */
    protected static class FollowViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView name;
        public ImageView image;
        public Button unfollowButton;

        public FollowViewHolder(View itemView) {
            super(itemView);
            name = (CustomTextView) itemView.findViewById(R.id.tvFollowerName);
            image = (ImageView) itemView.findViewById(R.id.ivFollowerImg);
            unfollowButton = (Button) itemView.findViewById(R.id.btnUnFollow);
        }

        /**
         * Static accessors that onBindViewHolder uses instead of reading the fields directly.
         */
        public static ImageView getImage(FollowViewHolder follow_holder) {
            return follow_holder.image;
        }

        public static CustomTextView getName(FollowViewHolder follow_holder) {
            return follow_holder.name;
        }

        public static Button getUnfollowButton(FollowViewHolder follow_holder) {
            return follow_holder.unfollowButton;
        }
    }

    /**
     * Holds the empty-state row's icon and text views.
     */
    protected static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView emptyText;

        public ImageView icon;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivEmptyToolBox);
            emptyText = (CustomTextView) itemView.findViewById(R.id.tvEmptyText);
        }

        public static ImageView getIcon(EmptyViewHolder emptyViewHolder) {
            return emptyViewHolder.icon;
        }

        public static CustomTextView getEmptyText(EmptyViewHolder emptyViewHolder) {
            return emptyViewHolder.emptyText;
        }

    }

}
