package app.redeem;

import android.view.View;

import app.common.NetworkUtils;
import app.model.Answer;
import app.animation.ActionLogger;

/**
 * When a network is available, starts the adapter's HitAnswerTask with answer id, question id
 * and row position as strings, in that order. Otherwise the no-network message is shown.
 */
public class HitsClickListener implements View.OnClickListener {
    public final AnswerAdapter listener;
    public final Answer review;
    public final int position;

    public HitsClickListener(AnswerAdapter listener, Answer review, int position) {
        this.listener = listener;
        this.review = review;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        ActionLogger.track(listener.tag + " Hits clicked");
        if(NetworkUtils.isNetworkAvailable(listener.context)) {
            listener.new HitAnswerTask().execute(review.getAnswerId(), review.getQuestionId(), String.valueOf(position));
        } else {
            NetworkUtils.showNoNetworkMessage(v, listener.context);
        }
    }
}
