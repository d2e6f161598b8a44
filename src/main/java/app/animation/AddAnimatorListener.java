package app.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * This listener is attached to one holder's add animation.
 */
public class AddAnimatorListener extends FadeItemAnimator.EmptyAnimatorListener {
    public final FadeItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimatorCompat animatorCompat;

    public AddAnimatorListener(FadeItemAnimator animator, RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animatorCompat) {
        super();
        this.animator = animator;
        this.holder = holder;
        this.animatorCompat = animatorCompat;
    }

    // Animation cancel
    @Override
    public void onAnimationCancel(View view) {
        ViewCompat.setAlpha(view, 1.0F);
    }

    // Animation end
    @Override
    public void onAnimationEnd(View view) {
        this.animatorCompat.setListener((ViewPropertyAnimatorListener) null);
        this.animator.dispatchAddFinished(this.holder);
        // The holder leaves addAnimations before dispatchIfIdle, so the finish check
        // sees the set without it.
        this.animator.addAnimations.remove(this.holder);
        this.animator.dispatchIfIdle();
    }

    // Animation start
    @Override
    public void onAnimationStart(View view) {
        // On start only dispatchAddStarting is called. The holder stays in addAnimations here.
        this.animator.dispatchAddStarting(this.holder);
    }
}
