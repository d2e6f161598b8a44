/*
 * Opens MyProfileActivity for the author of one review. It logs the tap, then passes that review's
 * user id as the "userId" extra.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.MyProfileActivity;

import app.animation.ActionLogger;
import app.model.Review;

public class UserProfileClickListener implements View.OnClickListener {
    public final ProductReviewAdapter adapter;
    public final Review review;

    public UserProfileClickListener(ProductReviewAdapter adapter, Review review) {
        this.adapter = adapter;
        this.review = review;
    }

    @Override
    public void onClick(View v) {
        ActionLogger.track(adapter.tag + " Goto user profile");
        // Built from the adapter's context, so the profile opens from whatever screen owns that
        // adapter.
        Intent intent = new Intent(adapter.context, MyProfileActivity.class);
        intent.putExtra("userId", review.getUserId());
        adapter.context.startActivity(intent);
    }
}
