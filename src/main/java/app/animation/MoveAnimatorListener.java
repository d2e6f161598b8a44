package app.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.i.h.u;
import b.i.h.y;
import b.i.h.z;

/**
 * This listener is attached to one holder's move. fromX and fromY are the offsets recorded when
 * the move was queued.
 */
public class MoveAnimatorListener extends FadeItemAnimator.EmptyAnimatorListener {
    public final FadeItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final int fromX;
    public final int fromY;
    public final y animatorCompat;

    public MoveAnimatorListener(FadeItemAnimator animator, RecyclerView.ViewHolder holder, int fromX, int fromY, y animatorCompat) {
        super();
        this.animator = animator;
        this.holder = holder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.animatorCompat = animatorCompat;
    }

    // Animation start
    @Override
    public void a(View view) {
        // An axis is reset only when its offset was nonzero. For example, fromX 0 and fromY 12
        // resets Y alone.
        if (this.fromX != 0) {
            u.e(view, 0.0F);
        }

        if (this.fromY != 0) {
            u.f(view, 0.0F);
        }

    }

    // Animation end
    @Override
    public void b(View view) {
        this.animatorCompat.a((z) null);
        this.animator.g(this.holder);
        // The holder leaves moveAnimations before dispatchFinishedWhenDone, so that check no
        // longer counts it.
        this.animator.moveAnimations.remove(this.holder);
        this.animator.dispatchFinishedWhenDone();
    }

    // Animation cancel
    @Override
    public void c(View view) {
        // The cancel path calls h only and leaves moveAnimations as it is.
        this.animator.h(this.holder);
    }
}
