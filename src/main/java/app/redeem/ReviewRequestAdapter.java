/*
 * Shows review requests in a RecyclerView: each CommentInfo in requests becomes one
 * single_review_request row with its time, product name, category, comment, requester name and
 * product image. onCreateViewHolder inflates the row and caches its views in
 * ReviewRequestViewHolder. onBindViewHolder fills those views and wires the reply button to an
 * AddReviewClickListener holding the row's position. The request time is derived from the request
 * id, parsed as a UUID. The list starts empty and is public, so callers fill it and must notify
 * the adapter themselves.
 */
package app.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CommentInfo;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import com.bumptech.glide.Glide;

import app.common.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * adapter to populate review requests
 */
public class ReviewRequestAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, to load images with Glide and, through AddReviewClickListener, to
     * start AddReviewActivity.
     */
    public Context context;
    /**
     * Backing list for all rows; getItemCount returns its size, so an empty list shows no rows.
     */
    public List<CommentInfo> requests;

    public ReviewRequestAdapter(Context c) {
        this.context = c;
        requests = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder always creates a ReviewRequestViewHolder.
        ReviewRequestViewHolder holder1 = (ReviewRequestViewHolder) holder;
        // getRequestId must be a valid UUID string, or UUID.fromString throws
        // IllegalArgumentException. NetworkUtils.toTimestamp turns the UUID into the long time
        // value that formatDate renders.
        long requestTime = NetworkUtils.toTimestamp(UUID.fromString(
                requests.get(position).getRequestId()));
        ReviewRequestViewHolder.getRequestTime(holder1).setText(NetworkUtils.formatDate(requestTime));
        ReviewRequestViewHolder.getProductName(holder1).setText(requests.get(position).getProductName());
        ReviewRequestViewHolder.getProductCategory(holder1).setText(requests.get(position).getProductCategory());
        // getComment must not be null here, or isEmpty throws; an empty comment shows the fixed
        // text "Review requested." instead.
        if (!requests.get(position).getComment().isEmpty()) {
            ReviewRequestViewHolder.getUserComments(holder1).setText(requests.get(position).getComment());
        } else {
            ReviewRequestViewHolder.getUserComments(holder1).setText("Review requested.");
        }
        ReviewRequestViewHolder.getRequestedByName(holder1).setText(requests.get(position).getUserName());
        // Glide loads the product image URL asynchronously into the row's ImageView.
        Glide.with(context)
                .load(requests.get(position).getProductImageUrl())
                .into(ReviewRequestViewHolder.getProductImage(holder1));

        // A new listener replaces the old one on every bind, so the button of a recycled row
        // refers to its current position.
        ReviewRequestViewHolder.getReplyButton(holder1)
                .setOnClickListener(new AddReviewClickListener(ReviewRequestAdapter.this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself; every row uses
        // the same layout whatever the viewType.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.single_review_request, parent, false);
        return new ReviewRequestViewHolder(v);
    }

    /**
     * Looks up the seven row views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    static class ReviewRequestViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView requestTime;
        public CustomTextView productName;
        public CustomTextView productCategory;
        public CustomTextView userComments;
        public CustomTextView requestedByName;
        public ImageView productImage;
        public Button replyButton;

        /**
         * Each id must exist in single_review_request, or findViewById returns null and the later
         * setText or setOnClickListener throws.
         */
        public ReviewRequestViewHolder(View itemView) {
            super(itemView);

            requestTime = itemView.findViewById(R.id.requestTimeRRL);
            productName = itemView.findViewById(R.id.productNameRRL);
            productCategory = itemView.findViewById(R.id.productCategoryRRL);
            userComments = itemView.findViewById(R.id.userCommentsRRL);
            requestedByName = itemView.findViewById(R.id.requestedByNameRRL);
            productImage = itemView.findViewById(R.id.productImageRRL);
            replyButton = itemView.findViewById(R.id.btnReplyToRequest);
        }

        /**
         * Each static getter returns the matching field, and onBindViewHolder reaches every view
         * through these getters.
         */
        public static CustomTextView getRequestTime(ReviewRequestViewHolder reviewRequestViewHolder) {
            return reviewRequestViewHolder.requestTime;
        }

        public static CustomTextView getProductName(ReviewRequestViewHolder reviewRequestViewHolder) {
            return reviewRequestViewHolder.productName;
        }

        public static CustomTextView getProductCategory(ReviewRequestViewHolder reviewRequestViewHolder) {
            return reviewRequestViewHolder.productCategory;
        }

        public static CustomTextView getUserComments(ReviewRequestViewHolder reviewRequestViewHolder) {
            return reviewRequestViewHolder.userComments;
        }

        public static CustomTextView getRequestedByName(ReviewRequestViewHolder reviewRequestViewHolder) {
            return reviewRequestViewHolder.requestedByName;
        }

        public static ImageView getProductImage(ReviewRequestViewHolder reviewRequestViewHolder) {
            return reviewRequestViewHolder.productImage;
        }

        public static Button getReplyButton(ReviewRequestViewHolder reviewRequestViewHolder) {
            return reviewRequestViewHolder.replyButton;
        }
    }
}
