package app.animation;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * This listener handles the outgoing holder of a change. The true flag passed to dispatchChangeFinished
 * and dispatchChangeStarting marks the old holder.
 */
public class OldChangeAnimatorListener extends FadeItemAnimator.EmptyAnimatorListener {
    public final FadeItemAnimator animator;
    public final FadeItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimatorCompat animatorCompat;

    public OldChangeAnimatorListener(FadeItemAnimator animator, FadeItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimatorCompat animatorCompat) {
        super();
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.animatorCompat = animatorCompat;
    }

    // Animation end
    @Override
    public void onAnimationEnd(View view) {
        this.animatorCompat.setListener((ViewPropertyAnimatorListener) null);
        ViewCompat.setAlpha(view, 1.0F);
        ViewCompat.setTranslationX(view, 0.0F);
        ViewCompat.setTranslationY(view, 0.0F);
        ViewCompat.setPivotX(view, 0.0F);
        this.animator.dispatchChangeFinished(this.changeInfo.oldHolder, true);
        // The old holder is removed from changeAnimations before isRunning() is checked.
        // dispatchAnimationsFinished() runs only when isRunning() returns false.
        this.animator.changeAnimations.remove(this.changeInfo.oldHolder);
        if (!this.animator.isRunning()) {
            this.animator.dispatchAnimationsFinished();
        }

    }

    // Animation start
    @Override
    public void onAnimationStart(View view) {
        this.animator.dispatchChangeStarting(this.changeInfo.oldHolder, true);
    }
}
