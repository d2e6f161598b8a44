/*
 * Opens an edit dialog for one review when it is clicked. The click is logged with the adapter's
 * tag. The review and its list position go into the dialog's argument bundle as "reviewFields" and
 * "position". The adapter is set as the dialog's listener, and the dialog is then shown through
 * the activity's support fragment manager.
 */
package app.redeem;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.answers.EditReviewDialog;
import app.model.UserReview;
import app.animation.ActionLogger;

public class EditReviewClickListener implements View.OnClickListener {
    public final UserReview review;
    public final int position;
    public final ReviewAdapter owner;

    public EditReviewClickListener(ReviewAdapter reviewAdapter,
            UserReview review, int position) {
        owner = reviewAdapter;
        this.review = review;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ActionLogger.track(owner.tag + " Goto Edit Review");
        // owner.context must be an AppCompatActivity, since the cast throws ClassCastException for
        // any other Context.
        FragmentManager fragmentManager = ((AppCompatActivity) owner.context).getSupportFragmentManager();
        EditReviewDialog editReviewDialog = new EditReviewDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("reviewFields", review);
        bundle.putInt("position", position);
        editReviewDialog.setArguments(bundle);
        editReviewDialog.listener = owner;
        editReviewDialog.show(fragmentManager, "editReview");
    }
}
