/*
 * Opens EditQaDialog for one question of QuestionAdapter, passing the question, type 2 and its
 * list position as arguments and making the adapter the dialog's listener.
 */
package app.redeem;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.answers.EditQaDialog;
import app.model.Question;

public class EditQuestionClickListener implements View.OnClickListener {
    public final QuestionAdapter owner;
    public final Question question;
    /**
     * Position captured at bind time; it is the index sent to the dialog.
     */
    public final int position;

    public EditQuestionClickListener(QuestionAdapter owner, Question question, int position) {
        this.owner = owner;
        this.question = question;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // owner.context must be an AppCompatActivity, otherwise this cast throws
        // ClassCastException.
        FragmentManager manager = ((AppCompatActivity) owner.context).getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putSerializable("question",question);
        args.putInt("type",2);
        args.putInt("position", position);
        new EditQaDialog();
        EditQaDialog dialog = new EditQaDialog();
        dialog.setArguments(args);
        dialog.listener = owner;
        dialog.show(manager,"editQuestion");
    }
}
