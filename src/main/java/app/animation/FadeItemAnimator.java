/*
 * Animates RecyclerView item changes with fades: removed items fade out, added items fade in,
 * moved items slide to their new layout position, and changed items cross-fade while sliding. The
 * animate* callbacks set each holder's starting view state and queue it in a pending list.
 * runPendingAnimations() then starts removals at once and copies each other kind of pending list
 * into a batch that starts now or after a delay, so the phases run in sequence. endAnimation() and
 * endAnimations() empty the queues and batches and reset the views they touch. isRunning() reads
 * every list to decide when dispatchAnimationsFinished() is due.
 */
package app.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FadeItemAnimator extends SimpleItemAnimator {
    /**
     * Queues filled by the animate* callbacks and emptied by runPendingAnimations(); each holds
     * work that has been staged but not started.
     */
    public ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList();
    public ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList();
    public ArrayList<MoveInfo> pendingMoves = new ArrayList();
    public ArrayList<ChangeInfo> pendingChanges = new ArrayList();
    /**
     * Batches copied out of the pending queues by runPendingAnimations(), listed here from the
     * moment they are scheduled, through delays of up to 1500 ms.
     */
    public ArrayList<ArrayList<RecyclerView.ViewHolder>> additionsBatches = new ArrayList();
    public ArrayList<ArrayList<MoveInfo>> movesBatches = new ArrayList();
    public ArrayList<ArrayList<ChangeInfo>> changesBatches = new ArrayList();
    /**
     * Holders whose animator has been started; the removal loop and the animate*Impl methods add
     * to these before calling start(), and endAnimations() cancels every view listed in them.
     */
    public ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList();
    public ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList();
    public ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList();
    public ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList();

    /**
     * Layout positions of one move: after layout the view sits at (toX, toY), and animateMove
     * offsets it back to (fromX, fromY) by translation until the slide runs.
     */
    static class MoveInfo {
        public RecyclerView.ViewHolder holder;
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;

        public MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Pairs the view being replaced with its replacement; either holder may be null, and
     * endChangeAnimationForHolder nulls a slot once that holder is finished, so an entry with both
     * slots null is done.
     */
    static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;
        public RecyclerView.ViewHolder newHolder;
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }

    }

    @Override
    public void runPendingAnimations() {
        // Emptiness is sampled before any queue is cleared, because these flags later decide
        // whether other phases wait for the 500 ms removal fade.
        boolean removalsPending = !this.pendingRemovals.isEmpty();
        boolean movesPending = !this.pendingMoves.isEmpty();
        boolean changesPending = !this.pendingChanges.isEmpty();
        boolean additionsPending = !this.pendingAdditions.isEmpty();

        if (removalsPending || movesPending || additionsPending || changesPending) {
            Iterator<RecyclerView.ViewHolder> removalIterator = this.pendingRemovals.iterator();

            while (removalIterator.hasNext()) {
                RecyclerView.ViewHolder holder = removalIterator.next();
                View view = holder.itemView;
                // Removals start at once: the pivot goes to the right edge and the view fades to
                // alpha 0 over 500 ms, with the holder recorded in removeAnimations so isRunning()
                // counts it.
                ViewCompat.setPivotX(view, (float) view.getWidth());
                ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
                animation.setDuration(500L);
                animation.alpha(0.0F);
                animation.setListener(new RemoveAnimatorListener(this, holder, animation));
                animation.start();
                this.removeAnimations.add(holder);
            }

            this.pendingRemovals.clear();

            if (movesPending) {
                // Copy into a new batch so entries queued while this batch waits do not join it.
                // Registering the batch in movesBatches keeps isRunning() true and lets endAnimation(item) and
                // endAnimations() cancel it.
                ArrayList moves = new ArrayList();
                moves.addAll(this.pendingMoves);
                this.movesBatches.add(moves);
                this.pendingMoves.clear();
                Runnable mover = new PendingMovesRunnable(this, moves);
                // While removals fade, the moves wait 500 ms, the removal duration, posted on the
                // first move's view; otherwise they start synchronously here.
                if (removalsPending) {
                    ViewCompat.postOnAnimationDelayed(((MoveInfo) moves.get(0)).holder.itemView, mover, 500L);
                } else {
                    mover.run();
                }
            }

            if (changesPending) {
                // Same batching as for moves; changes also wait 500 ms only when removals are
                // fading.
                ArrayList changes = new ArrayList();
                changes.addAll(this.pendingChanges);
                this.changesBatches.add(changes);
                this.pendingChanges.clear();
                Runnable changer = new PendingChangesRunnable(this, changes);
                if (removalsPending) {
                    ViewCompat.postOnAnimationDelayed(((ChangeInfo) changes.get(0)).oldHolder.itemView, changer, 500L);
                } else {
                    changer.run();
                }
            }

            if (additionsPending) {
                ArrayList additions = new ArrayList();
                additions.addAll(this.pendingAdditions);
                this.additionsBatches.add(additions);
                this.pendingAdditions.clear();
                Runnable adder = new PendingAdditionsRunnable(this, additions);
                // Additions run last; with nothing else queued they start immediately.
                if (!removalsPending && !movesPending && !changesPending) {
                    adder.run();
                } else {
                    // The delay is the removal time plus the longer of the move (500 ms) and
                    // change (1000 ms) phases. Example: removals and moves give 500 + max(500, 0)
                    // = 1000 ms, removals and changes give 500 + 1000 = 1500 ms, moves alone give
                    // 500 ms.
                    long removeDuration = removalsPending ? 500L : 0L;
                    long totalDelay = Math.max(movesPending ? 500L : 0L, changesPending ? 1000L : 0L) + removeDuration;
                    ViewCompat.postOnAnimationDelayed(((RecyclerView.ViewHolder) additions.get(0)).itemView, adder, totalDelay);
                }
            }
        }
    }

    /**
     * isRunning() is true while any queue, batch or running list is non-empty, so
     * dispatchAnimationsFinished() runs only once all of them are empty.
     */
    public final void dispatchIfIdle() {
        if (!this.isRunning()) {
            this.dispatchAnimationsFinished();
        }

    }

    /**
     * Only axes with a non-zero delta get a target. The holder is recorded in moveAnimations
     * before start so isRunning() sees it.
     */
    public final void animateMoveImpl(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        // animateMove left the view translated by -delta on each moved axis, so a target of 0
        // slides it from its old spot to its layout position over 500 ms.
        if (deltaX != 0) {
            ViewCompat.animate(view).translationX(0.0F);
        }
        if (deltaY != 0) {
            ViewCompat.animate(view).translationY(0.0F);
        }
        moveAnimations.add(holder);
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        animation.setDuration(500L);
        animation.setListener(new MoveAnimatorListener(this, holder, deltaX, deltaY, animation));
        animation.start();
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // endAnimation(holder) ends any earlier pending or running work on this holder before it is queued
        // again.
        this.endAnimation(holder);
        // Alpha 0 hides the view until animateAddImpl fades it in; returning true asks
        // RecyclerView for a later runPendingAnimations() call.
        ViewCompat.setAlpha(holder.itemView, 0.0F);
        this.pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // The offset is read before endAnimation(holder), which can set the view back to 0 through
        // setTranslationX/Y when a move is still pending.
        fromX = (int) (ViewCompat.getTranslationX(view) + fromX);
        fromY = (int) (ViewCompat.getTranslationY(holder.itemView) + fromY);
        this.endAnimation(holder);
        // Example: a view already translated by 30 with fromX 100 and toX 150 gives fromX 130 and
        // deltaX 20, so translationX becomes -20 and the view still appears where it was before
        // layout.
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // Returning false reports that nothing was queued, so this holder never enters
        // pendingMoves.
        if (deltaX == 0 && deltaY == 0) {
            // tell the item animator listener this holder is done
            this.dispatchAnimationFinished(holder);
            return false;
        } else {
            if (deltaX != 0) {
                ViewCompat.setTranslationX(view, (float) (-deltaX));
            }

            if (deltaY != 0) {
                ViewCompat.setTranslationY(view, (float) (-deltaY));
            }

            this.pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
            return true;
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // The holder is only queued here; its fade to alpha 0 starts in runPendingAnimations().
        this.endAnimation(holder);
        this.pendingRemovals.add(holder);
        return true;
    }

    public final void animateAddImpl(RecyclerView.ViewHolder holder) {
        // The pivot goes to the top-left corner and alpha is forced to 0 again before the 500 ms
        // fade to 1, so the fade always begins from invisible.
        final View view = holder.itemView;
        addAnimations.add(holder);
        ViewCompat.setPivotX(view, 0.0F);
        ViewCompat.setPivotY(view, 0.0F);
        ViewCompat.setAlpha(view, 0.0F);
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        animation.alpha(1.0F);
        animation.setDuration(500L);
        animation.setListener(new AddAnimatorListener(this, holder, animation));
        animation.start();
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // Values are read before endAnimation(oldHolder) may reset them, then written back after it, so the
        // old view continues from where it was.
        float prevTranslationX = ViewCompat.getTranslationX(oldHolder.itemView);
        float prevTranslationY = ViewCompat.getTranslationY(oldHolder.itemView);
        float prevAlpha = ViewCompat.getAlpha(oldHolder.itemView);
        this.endAnimation(oldHolder);
        // Example: fromX 0, toX 100 and an old translation of 20 give deltaX 80, so the new view
        // starts at translationX -80.
        int deltaX = (int) ((float) (toX - fromX) - prevTranslationX);
        int deltaY = (int) ((float) (toY - fromY) - prevTranslationY);
        ViewCompat.setTranslationX(oldHolder.itemView, prevTranslationX);
        ViewCompat.setTranslationY(oldHolder.itemView, prevTranslationY);
        ViewCompat.setAlpha(oldHolder.itemView, prevAlpha);
        // A null newHolder is allowed: only the old view is then prepared, and the entry still
        // keeps its from/to values.
        if (newHolder != null && newHolder.itemView != null) {
            this.endAnimation(newHolder);
            // The new view starts opposite the delta with alpha at 0, the values animateChangeImpl
            // drives to 0 and 1.
            ViewCompat.setTranslationX(newHolder.itemView, (float) (-deltaX));
            ViewCompat.setTranslationY(newHolder.itemView, (float) (-deltaY));
            ViewCompat.setAlpha(newHolder.itemView, 0.0F);
        }

        // The entry is queued even without a new holder, and true asks RecyclerView for
        // runPendingAnimations().
        this.pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    public final void animateChangeImpl(final ChangeInfo changeInfo) {

        final RecyclerView.ViewHolder holder = changeInfo.oldHolder;
        // Either holder may have been nulled by endAnimation() while the entry waited, so each
        // half runs only when its view is present.
        final View view = holder == null ? null : holder.itemView;
        final RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
        final View newView = newHolder != null ? newHolder.itemView : null;
        if (view != null) {
            // Both holders are recorded in changeAnimations before starting, so isRunning() reports the
            // change as running.
            changeAnimations.add(changeInfo.oldHolder);
            final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
            // 1000 ms here matches the 1000 ms that runPendingAnimations() reserves for changes when delaying
            // additions.
            animation.setDuration(1000L);
            // The old view slides by the layout distance (toX - fromX, toY - fromY) while fading
            // to 0, with its pivot on the right edge.
            animation.translationX((float) (changeInfo.toX - changeInfo.fromX));
            animation.translationY((float) (changeInfo.toY - changeInfo.fromY));
            ViewCompat.setPivotX(view, (float) view.getWidth());
            animation.alpha(0.0F);
            animation.setListener(new OldChangeAnimatorListener(this, changeInfo, animation));
            animation.start();
        }

        if (newView != null) {

            changeAnimations.add(changeInfo.newHolder);
            final ViewPropertyAnimatorCompat animation = ViewCompat.animate(newView);
            String  pivot  = " Pivot : " + ViewCompat.getPivotX(newView) ;
            // The new view's pivot moves to its top-left corner; it slides from the offset set in
            // animateChange back to 0, fades to 1 and gets scaleX 1, all over 1000 ms.
            ViewCompat.setPivotX(newView, 0.0F);
            ViewCompat.setPivotY(newView, 0.0F);
            animation.translationX(0.0F);
            animation.translationY(0.0F);

            animation.alpha(1.0F);
            animation.setDuration(1000L);
            animation.scaleX(1.0F);
            animation.setListener(new NewChangeAnimatorListener(this, changeInfo, animation, newView));
            animation.start();
        }
    }

    public final void endChangeAnimation(List<ChangeInfo> infoList, RecyclerView.ViewHolder item) {
        // Walks backwards so a removal does not skip the next entry; an entry is dropped only once
        // both holder slots are null, so a change whose other holder is still active stays listed.
        for (int i = infoList.size() - 1; i >= 0; --i) {
            ChangeInfo changeInfo = infoList.get(i);
            if (this.endChangeAnimationForHolder(changeInfo, item) && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                infoList.remove(changeInfo);
            }
        }

    }

    public final boolean endChangeAnimationForHolder(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        // Only the matching slot is cleared; if both slots hold the same holder, one call clears
        // newHolder and a second clears oldHolder. On a match the view is reset to alpha 1 and
        // zero translation and reported finished; false means item is in neither slot and nothing
        // is touched.
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else {
            if (changeInfo.oldHolder != item) {
                return false;
            }

            changeInfo.oldHolder = null;
        }

        ViewCompat.setAlpha(item.itemView, 1.0F);
        ViewCompat.setTranslationX(item.itemView, 0.0F);
        ViewCompat.setTranslationY(item.itemView, 0.0F);
        this.dispatchAnimationFinished(item);
        return true;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        final View view = item.itemView;
        // Stops the view's animator first, then removes item from every pending queue and batch,
        // resetting the properties that work changed and reporting the holder finished once per
        // entry found. The running lists are not edited here.
        ViewCompat.animate(view).cancel();

        int i;
        // Descending indices let remove(i) run inside the loop without skipping entries.
        for (i = this.pendingMoves.size() - 1; i >= 0; --i) {
            MoveInfo moveInfo = this.pendingMoves.get(i);
            if (moveInfo.holder == item) {
                ViewCompat.setTranslationY(view, 0.0F);
                ViewCompat.setTranslationX(view, 0.0F);
                this.dispatchAnimationFinished(item);
                this.pendingMoves.remove(i);
            }
        }

        this.endChangeAnimation(this.pendingChanges, item);
        // List.remove(Object) returns true only when item was queued, so a holder in no queue is
        // not reported finished.
        if (this.pendingRemovals.remove(item)) {
            ViewCompat.setAlpha(view, 1.0F);
            this.dispatchAnimationFinished(item);
        }

        if (this.pendingAdditions.remove(item)) {
            ViewCompat.setAlpha(view, 1.0F);
            this.dispatchAnimationFinished(item);
        }

        // Batches that become empty are dropped so they no longer keep isRunning() true.
        for (i = this.changesBatches.size() - 1; i >= 0; --i) {
            ArrayList<ChangeInfo> changes = this.changesBatches.get(i);
            this.endChangeAnimation(changes, item);
            if (changes.isEmpty()) {
                this.changesBatches.remove(changes);
            }
        }

        int moveIndex;
        for (moveIndex = this.movesBatches.size() - 1; moveIndex >= 0; --moveIndex) {
            ArrayList<MoveInfo> moves = this.movesBatches.get(moveIndex);

            // Only the first match in each batch is removed before moving on to the next batch.
            for (int j = moves.size() - 1; j >= 0; --j) {
                if (moves.get(j).holder == item) {
                    ViewCompat.setTranslationY(view, 0.0F);
                    ViewCompat.setTranslationX(view, 0.0F);
                    this.dispatchAnimationFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        this.movesBatches.remove(moves);
                    }
                    break;
                }
            }
        }

        for (moveIndex = this.additionsBatches.size() - 1; moveIndex >= 0; --moveIndex) {
            ArrayList<RecyclerView.ViewHolder> additions = this.additionsBatches.get(moveIndex);
            if (additions.remove(item)) {
                ViewCompat.setAlpha(view, 1.0F);
                this.dispatchAnimationFinished(item);
                if (additions.isEmpty()) {
                    this.additionsBatches.remove(additions);
                }
            }
        }
        // If this cleared the last tracked work, the overall finish is dispatched.
        this.dispatchIfIdle();
    }

    @Override
    public void endAnimations() {
        // Pending moves get their translation cleared and are reported through
        // dispatchMoveFinished, the move-specific callback.
        for (int i = this.pendingMoves.size() - 1; i >= 0; --i) {
            MoveInfo item = this.pendingMoves.get(i);
            View view = item.holder.itemView;
            ViewCompat.setTranslationY(view, 0.0F);
            ViewCompat.setTranslationX(view, 0.0F);
            this.dispatchMoveFinished(item.holder);
            this.pendingMoves.remove(i);
        }

        int i;
        // Pending removals have not started fading, so they are reported finished without any
        // property reset.
        for (i = this.pendingRemovals.size() - 1; i >= 0; --i) {
            RecyclerView.ViewHolder item = this.pendingRemovals.get(i);
            this.dispatchRemoveFinished(item);
            this.pendingRemovals.remove(i);
        }

        for (i = this.pendingAdditions.size() - 1; i >= 0; --i) {
            RecyclerView.ViewHolder item = this.pendingAdditions.get(i);
            View view = item.itemView;
            ViewCompat.setAlpha(view, 1.0F);
            this.dispatchAnimationFinished(item);
            this.pendingAdditions.remove(i);
        }

        // Each change entry ends both of its holders, then the whole queue is cleared at once.
        for (i = this.pendingChanges.size() - 1; i >= 0; --i) {
            ChangeInfo item = this.pendingChanges.get(i);
            if (item.oldHolder != null) {
                this.endChangeAnimationForHolder(item, item.oldHolder);
            }

            if (item.newHolder != null) {
                this.endChangeAnimationForHolder(item, item.newHolder);
            }
        }

        this.pendingChanges.clear();

        // With every pending queue now empty, an idle animator returns here without calling
        // dispatchAnimationsFinished().
        if (!isRunning()) {
            return;
        }

        int listCount;
        int j;
        // Scheduled batches are drained the same way as the pending queues.
        for (listCount = this.movesBatches.size() - 1; listCount >= 0; --listCount) {
            ArrayList moves = this.movesBatches.get(listCount);

            for (j = moves.size() - 1; j >= 0; --j) {
                MoveInfo moveInfo = (MoveInfo) moves.get(j);
                View view = moveInfo.holder.itemView;
                ViewCompat.setTranslationY(view, 0.0F);
                ViewCompat.setTranslationX(view, 0.0F);
                this.dispatchMoveFinished(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    this.movesBatches.remove(moves);
                }
            }
        }

        for (listCount = this.additionsBatches.size() - 1; listCount >= 0; --listCount) {
            ArrayList additions = this.additionsBatches.get(listCount);

            for (j = additions.size() - 1; j >= 0; --j) {
                RecyclerView.ViewHolder item = (RecyclerView.ViewHolder) additions.get(j);
                View view = item.itemView;
                ViewCompat.setAlpha(view, 1.0F);
                this.dispatchAnimationFinished(item);
                additions.remove(j);
                if (additions.isEmpty()) {
                    this.additionsBatches.remove(additions);
                }
            }
        }

        for (listCount = this.changesBatches.size() - 1; listCount >= 0; --listCount) {
            ArrayList changes = this.changesBatches.get(listCount);

            for (j = changes.size() - 1; j >= 0; --j) {
                ChangeInfo item = (ChangeInfo) changes.get(j);
                if (item.oldHolder != null) {
                    this.endChangeAnimationForHolder(item, item.oldHolder);
                }

                if (item.newHolder != null) {
                    this.endChangeAnimationForHolder(item, item.newHolder);
                }

                if (changes.isEmpty()) {
                    this.changesBatches.remove(changes);
                }
            }
        }

        // Started animators are cancelled last, in removal, move, addition, change order, before
        // the single overall finish is dispatched.
        this.endListAnimations(this.removeAnimations);
        this.endListAnimations(this.moveAnimations);
        this.endListAnimations(this.addAnimations);
        this.endListAnimations(this.changeAnimations);
        this.dispatchAnimationsFinished();
    }

    public void endListAnimations(List<RecyclerView.ViewHolder> list) {
        // Only cancels each view's animator; the list itself is not modified here.
        for (int i = list.size() - 1; i >= 0; --i) {
            RecyclerView.ViewHolder item = list.get(i);
            ViewCompat.animate(item.itemView).cancel();
        }
    }

    @Override
    public boolean isRunning() {
        // True while any of the eleven lists is non-empty, counting queued, scheduled and started
        // work alike.
        return !this.pendingAdditions.isEmpty()
                || !this.pendingChanges.isEmpty()
                || !this.pendingMoves.isEmpty()
                || !this.pendingRemovals.isEmpty()
                || !this.moveAnimations.isEmpty()
                || !this.removeAnimations.isEmpty()
                || !this.addAnimations.isEmpty()
                || !this.changeAnimations.isEmpty()
                || !this.movesBatches.isEmpty()
                || !this.additionsBatches.isEmpty()
                || !this.changesBatches.isEmpty();
    }

    static class EmptyAnimatorListener extends ViewPropertyAnimatorListenerAdapter {

        @Override
        public void onAnimationCancel(View view) {

        }
    }
}
