/*
 * Opens EditQaDialog to edit one answer. The answer, a type of 1 and the row position go in as
 * fragment arguments, and the AnswerAdapter is set as the dialog's listener field so that the
 * dialog can call back into it.
 */
package app.redeem;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.answers.EditQaDialog;
import app.model.Answer;

public class EditAnswerClickListener implements View.OnClickListener {
    public final AnswerAdapter listener;
    public final Answer review;
    public final int position;

    public EditAnswerClickListener(AnswerAdapter listener, Answer review, int position) {
        this.listener = listener;
        this.review = review;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be an AppCompatActivity, or this cast throws
        // ClassCastException before any dialog is built.
        FragmentManager manager = ((AppCompatActivity) listener.context).getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putSerializable("answer", review);
        bundle.putInt("type", 1);
        bundle.putInt("position", position);
        new EditQaDialog();
        EditQaDialog editQaDialog = new EditQaDialog();
        editQaDialog.setArguments(bundle);
        editQaDialog.listener = listener;
        editQaDialog.show(manager, "editAnswer");
    }
}
