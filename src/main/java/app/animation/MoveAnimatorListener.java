/*
 * Reacts to one item's move animation for FadeItemAnimator. It reports start and finish for the
 * holder, drops the holder from the animator's moveAnimations when the animation ends, and then
 * lets the animator check whether all work is done.
 */
package app.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class MoveAnimatorListener extends FadeItemAnimator.EmptyAnimatorListener {
    public final FadeItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    /**
     * A nonzero fromX or fromY marks an axis that was translated, and only those axes are reset on
     * cancel.
     */
    public final int fromX;
    public final int fromY;
    public final ViewPropertyAnimatorCompat animatorCompat;

    public MoveAnimatorListener(FadeItemAnimator animator, RecyclerView.ViewHolder holder, int fromX, int fromY, ViewPropertyAnimatorCompat animatorCompat) {
        super();
        this.animator = animator;
        this.holder = holder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.animatorCompat = animatorCompat;
    }

    // Animation cancel
    @Override
    public void onAnimationCancel(View view) {
        // With fromX 0 and fromY 40, only translationY is set back to 0.
        if (this.fromX != 0) {
            ViewCompat.setTranslationX(view, 0.0F);
        }

        if (this.fromY != 0) {
            ViewCompat.setTranslationY(view, 0.0F);
        }

    }

    // Animation end
    @Override
    public void onAnimationEnd(View view) {
        // Detaching the listener keeps later animations run through animatorCompat from calling
        // back here.
        this.animatorCompat.setListener((ViewPropertyAnimatorListener) null);
        this.animator.dispatchMoveFinished(this.holder);
        // The holder leaves moveAnimations before dispatchIfIdle, so that check no
        // longer counts it.
        this.animator.moveAnimations.remove(this.holder);
        this.animator.dispatchIfIdle();
    }

    // Animation start
    @Override
    public void onAnimationStart(View view) {
        // The start path calls dispatchMoveStarting only and leaves moveAnimations as it is.
        this.animator.dispatchMoveStarting(this.holder);
    }
}
