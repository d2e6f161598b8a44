/*
 * Runs animateChangeImpl for each ChangeInfo in one queued batch, then clears the batch and
 * removes it from the animator's changesBatches.
 */
package app.animation;

import java.util.ArrayList;
import java.util.Iterator;

public class PendingChangesRunnable implements Runnable {
    public final FadeItemAnimator animator;
    public final ArrayList<FadeItemAnimator.ChangeInfo> changes;

    public PendingChangesRunnable(FadeItemAnimator animator, ArrayList<FadeItemAnimator.ChangeInfo> changes) {
        this.animator = animator;
        this.changes = changes;
    }

    public void run() {
        FadeItemAnimator.ChangeInfo change;
        for (Iterator iterator = this.changes.iterator(); iterator.hasNext(); this.animator.animateChangeImpl(change)) {
            change = (FadeItemAnimator.ChangeInfo) iterator.next();
        }

        // Clearing waits until after the loop, because changing the list while its iterator walks
        // it would throw ConcurrentModificationException.
        this.changes.clear();
        this.animator.changesBatches.remove(this.changes);
    }
}
