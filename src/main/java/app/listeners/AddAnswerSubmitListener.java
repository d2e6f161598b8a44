package app.listeners;

import android.view.View;

import com.org.xperto.activities.AddAnswerActivity;

import app.animation.ActionLogger;

public class AddAnswerSubmitListener implements View.OnClickListener {

    public final AddAnswerActivity activity;

    public AddAnswerSubmitListener(AddAnswerActivity activity) {
        this.activity = activity;
    }

    /**
     * Validation runs first, then tracking. When the network check fails, nothing is shown and no
     * task starts.
     */
    @Override
    public void onClick(View view) {
        if (AddAnswerActivity.validateInput(activity)) {
            ActionLogger.track(AddAnswerActivity.getTag(activity) + " Add Answer");
            if (app.common.NetworkUtils.isNetworkAvailable(activity)) {
                AddAnswerActivity.getProgressDialog(activity).show();
                activity.new AnswerSubmitTask(null).execute();
            }
        }
    }
}
