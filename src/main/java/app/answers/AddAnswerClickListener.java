/*
 * Click handler for both add-answer controls of AnswerListFragment. It logs the action and opens
 * AddAnswerActivity with the current question.
 */
package app.answers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.org.xperto.activities.AddAnswerActivity;

import app.animation.ActionLogger;

class AddAnswerClickListener implements View.OnClickListener {

    private final AnswerListFragment fragment;

    AddAnswerClickListener(AnswerListFragment answerListFragment) {
        fragment = answerListFragment;
    }

    @Override
    public void onClick(View v) {
        ActionLogger.track(fragment.tag + " Add answer");
        Intent addAnswerIntent = new Intent(fragment.getActivity(), AddAnswerActivity.class);
        Bundle addAnswerBundle = new Bundle();
        addAnswerBundle.putSerializable("question", fragment.question);
        addAnswerIntent.putExtras(addAnswerBundle);
        // AnswerListFragment.onActivityResult checks for request code 3 and reloads the list when
        // a new answer was created.
        fragment.getActivity().startActivityForResult(addAnswerIntent, 3);
    }
}
