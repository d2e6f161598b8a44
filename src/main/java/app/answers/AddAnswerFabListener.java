package app.answers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.org.xperto.activities.AddAnswerActivity;

import app.animation.ActionLogger;

/**
 * Same flow as AddAnswerClickListener, but attached to goToAddAnswerButton.
 */
class AddAnswerFabListener implements View.OnClickListener {

    private final AnswerListFragment fragment;

    AddAnswerFabListener(AnswerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity();
        ActionLogger.track(fragment.tag + " Add answer");
        Intent intent = new Intent(fragment.getActivity(), AddAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", fragment.question);
        intent.putExtras(bundle);
        // Request code 3 is shared with AddAnswerClickListener and is matched in onActivityResult.
        fragment.getActivity().startActivityForResult(intent, 3);
    }
}
