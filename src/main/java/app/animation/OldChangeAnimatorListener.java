package app.animation;

import android.view.View;

import b.i.h.u;
import b.i.h.y;
import b.i.h.z;

/**
 * This listener handles the outgoing holder of a change. The true flag passed to animator.a and
 * animator.b marks the old holder.
 */
public class OldChangeAnimatorListener extends FadeItemAnimator.EmptyAnimatorListener {
    public final FadeItemAnimator animator;
    public final FadeItemAnimator.ChangeInfo changeInfo;
    public final y animatorCompat;

    public OldChangeAnimatorListener(FadeItemAnimator animator, FadeItemAnimator.ChangeInfo changeInfo, y animatorCompat) {
        super();
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.animatorCompat = animatorCompat;
    }

    // Animation end
    @Override
    public void b(View view) {
        this.animatorCompat.a((z) null);
        u.a(view, 1.0F);
        u.e(view, 0.0F);
        u.f(view, 0.0F);
        u.c(view, 0.0F);
        this.animator.a(this.changeInfo.oldHolder, true);
        // The old holder is removed from changeAnimations before c() is checked. animator.a() runs
        // only when c() returns false.
        this.animator.changeAnimations.remove(this.changeInfo.oldHolder);
        if (!this.animator.c()) {
            this.animator.a();
        }

    }

    // Animation cancel
    @Override
    public void c(View view) {
        this.animator.b(this.changeInfo.oldHolder, true);
    }
}
