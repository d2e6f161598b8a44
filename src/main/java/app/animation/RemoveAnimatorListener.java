package app.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * This listener is attached to one holder's remove animation.
 */
public class RemoveAnimatorListener extends FadeItemAnimator.EmptyAnimatorListener {
    public final FadeItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimatorCompat animatorCompat;

    public RemoveAnimatorListener(FadeItemAnimator animator, RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animatorCompat) {
        super();
        this.animator = animator;
        this.holder = holder;
        this.animatorCompat = animatorCompat;
    }

    // Animation end
    @Override
    public void onAnimationEnd(View view) {
        this.animatorCompat.setListener((ViewPropertyAnimatorListener) null);
        ViewCompat.setAlpha(view, 1.0F);
        this.animator.dispatchRemoveFinished(this.holder);
        // The holder is taken out of removeAnimations before dispatchIfIdle runs, so
        // that check no longer counts it.
        this.animator.removeAnimations.remove(this.holder);
        this.animator.dispatchIfIdle();
    }

    // Animation start
    @Override
    public void onAnimationStart(View view) {
        // The start path only calls dispatchRemoveStarting. It does not touch removeAnimations.
        this.animator.dispatchRemoveStarting(this.holder);
    }
}
