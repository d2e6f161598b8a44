package app.animation;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * This listener handles the incoming holder of a change. The false flag passed to dispatchChangeFinished
 * and dispatchChangeStarting marks the new holder.
 */
public class NewChangeAnimatorListener extends FadeItemAnimator.EmptyAnimatorListener {
    public final FadeItemAnimator animator;
    public final FadeItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimatorCompat animatorCompat;
    public final View view;

    public NewChangeAnimatorListener(FadeItemAnimator animator, FadeItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimatorCompat animatorCompat, View view) {
        super();
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.animatorCompat = animatorCompat;
        this.view = view;
    }

    // Animation end
    @Override
    public void onAnimationEnd(View animatedView) {
        this.animatorCompat.setListener((ViewPropertyAnimatorListener) null);
        // The resets act on the view stored at construction, not on the animatedView argument.
        ViewCompat.setAlpha(this.view, 1.0F);
        ViewCompat.setTranslationX(this.view, 0.0F);
        ViewCompat.setTranslationY(this.view, 0.0F);
        this.animator.dispatchChangeFinished(this.changeInfo.newHolder, false);
        // The new holder leaves changeAnimations before isRunning() is checked.
        // dispatchAnimationsFinished() runs only when isRunning() returns false.
        this.animator.changeAnimations.remove(this.changeInfo.newHolder);
        if (!this.animator.isRunning()) {
            this.animator.dispatchAnimationsFinished();
        }

    }

    // Animation start
    @Override
    public void onAnimationStart(View animatedView) {
        this.animator.dispatchChangeStarting(this.changeInfo.newHolder, false);
    }
}
