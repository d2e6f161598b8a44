package app.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.i.h.u;
import b.i.h.y;
import b.i.h.z;

/**
 * This listener is attached to one holder's add animation.
 */
public class AddAnimatorListener extends FadeItemAnimator.EmptyAnimatorListener {
    public final FadeItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final y animatorCompat;

    public AddAnimatorListener(FadeItemAnimator animator, RecyclerView.ViewHolder holder, y animatorCompat) {
        super();
        this.animator = animator;
        this.holder = holder;
        this.animatorCompat = animatorCompat;
    }

    // Animation start
    @Override
    public void a(View view) {
        u.a(view, 1.0F);
    }

    // Animation end
    @Override
    public void b(View view) {
        this.animatorCompat.a((z) null);
        this.animator.e(this.holder);
        // The holder leaves addAnimations before dispatchFinishedWhenDone, so the finish check
        // sees the set without it.
        this.animator.addAnimations.remove(this.holder);
        this.animator.dispatchFinishedWhenDone();
    }

    // Animation cancel
    @Override
    public void c(View view) {
        // On cancel only f is called. The holder stays in addAnimations here.
        this.animator.f(this.holder);
    }
}
