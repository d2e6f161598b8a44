package app.animation;

import android.view.View;

import b.i.h.u;
import b.i.h.y;
import b.i.h.z;

/**
 * This listener handles the incoming holder of a change. The false flag passed to animator.a and
 * animator.b marks the new holder.
 */
public class NewChangeAnimatorListener extends FadeItemAnimator.EmptyAnimatorListener {
    public final FadeItemAnimator animator;
    public final FadeItemAnimator.ChangeInfo changeInfo;
    public final y animatorCompat;
    public final View view;

    public NewChangeAnimatorListener(FadeItemAnimator animator, FadeItemAnimator.ChangeInfo changeInfo, y animatorCompat, View view) {
        super();
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.animatorCompat = animatorCompat;
        this.view = view;
    }

    // Animation end
    @Override
    public void b(View animatedView) {
        this.animatorCompat.a((z) null);
        // The resets act on the view stored at construction, not on the animatedView argument.
        u.a(this.view, 1.0F);
        u.e(this.view, 0.0F);
        u.f(this.view, 0.0F);
        this.animator.a(this.changeInfo.newHolder, false);
        // The new holder leaves changeAnimations before c() is checked. animator.a() runs only
        // when c() returns false.
        this.animator.changeAnimations.remove(this.changeInfo.newHolder);
        if (!this.animator.c()) {
            this.animator.a();
        }

    }

    // Animation cancel
    @Override
    public void c(View animatedView) {
        this.animator.b(this.changeInfo.newHolder, false);
    }
}
