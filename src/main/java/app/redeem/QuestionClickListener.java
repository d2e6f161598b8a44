/*
 * When the network is available, logs the action and opens the question screen for the user shown
 * in a profile list row; otherwise it shows the no-network message on the clicked view.
 */
package app.redeem;

import android.content.Intent;
import android.view.View;

import com.org.xperto.activities.UserQuestionActivity;

import app.animation.ActionLogger;
import app.common.NetworkUtils;

public class QuestionClickListener implements View.OnClickListener {

    public final UserProfileAdapter fragment;
    public final int position;

    public QuestionClickListener(UserProfileAdapter fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtils.isNetworkAvailable(fragment.context)){
            ActionLogger.track(fragment.TAG+" Goto Questions");

            Intent intent = new Intent(fragment.context, UserQuestionActivity.class);
            // The adapter position is offset by two into items, so position 2 reads item 0 and
            // positions below 2 would fall outside the list.
            intent.putExtra("userId", fragment.items.get(position-2).getUserId());
            fragment.context.startActivity(intent);
        }else {
            NetworkUtils.showNoNetworkMessage(v, fragment.context);
        }
    }
}
