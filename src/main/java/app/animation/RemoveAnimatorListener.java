package app.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.i.h.u;
import b.i.h.y;
import b.i.h.z;

/**
 * This listener is attached to one holder's remove animation.
 */
public class RemoveAnimatorListener extends FadeItemAnimator.EmptyAnimatorListener {
    public final FadeItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final y animatorCompat;

    public RemoveAnimatorListener(FadeItemAnimator animator, RecyclerView.ViewHolder holder, y animatorCompat) {
        super();
        this.animator = animator;
        this.holder = holder;
        this.animatorCompat = animatorCompat;
    }

    // Animation end
    @Override
    public void b(View view) {
        this.animatorCompat.a((z) null);
        u.a(view, 1.0F);
        this.animator.i(this.holder);
        // The holder is taken out of removeAnimations before dispatchFinishedWhenDone runs, so
        // that check no longer counts it.
        this.animator.removeAnimations.remove(this.holder);
        this.animator.dispatchFinishedWhenDone();
    }

    // Animation cancel
    @Override
    public void c(View view) {
        // The cancel path only calls j. It does not touch removeAnimations.
        this.animator.j(this.holder);
    }
}
