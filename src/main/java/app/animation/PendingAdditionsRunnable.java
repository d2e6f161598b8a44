/*
 * Starts the add animation for every holder in one queued batch, then empties that batch and
 * removes it from the animator's additionsBatches.
 */
package app.animation;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class PendingAdditionsRunnable implements Runnable {
    public final FadeItemAnimator animator;
    public final ArrayList<RecyclerView.ViewHolder> additions;

    public PendingAdditionsRunnable(FadeItemAnimator animator, ArrayList<RecyclerView.ViewHolder> additions) {
        this.animator = animator;
        this.additions = additions;
    }

    public void run() {
        RecyclerView.ViewHolder holder;
        // The loop body only fetches the holder, and the update clause then passes it to
        // animateAddImpl.
        for (Iterator iterator = this.additions.iterator(); iterator.hasNext(); this.animator.animateAddImpl(holder)) {
            holder = (RecyclerView.ViewHolder) iterator.next();
        }

        this.additions.clear();
        this.animator.additionsBatches.remove(this.additions);
    }
}
