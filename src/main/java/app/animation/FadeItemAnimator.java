package app.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.i.h.u;
import b.i.h.y;
import b.i.h.z;
import b.s.a.I;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FadeItemAnimator extends I {
    public ArrayList<RecyclerView.v> pendingRemovals = new ArrayList();
    public ArrayList<RecyclerView.v> pendingAdditions = new ArrayList();
    public ArrayList<MoveInfo> pendingMoves = new ArrayList();
    public ArrayList<ChangeInfo> pendingChanges = new ArrayList();
    public ArrayList<ArrayList<RecyclerView.v>> additionsBatches = new ArrayList();
    public ArrayList<ArrayList<MoveInfo>> movesBatches = new ArrayList();
    public ArrayList<ArrayList<ChangeInfo>> changesBatches = new ArrayList();
    public ArrayList<RecyclerView.v> addAnimations = new ArrayList();
    public ArrayList<RecyclerView.v> moveAnimations = new ArrayList();
    public ArrayList<RecyclerView.v> removeAnimations = new ArrayList();
    public ArrayList<RecyclerView.v> changeAnimations = new ArrayList();

    static class MoveInfo {
        public RecyclerView.v holder;
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;

        public MoveInfo(RecyclerView.v holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    static class ChangeInfo {
        public RecyclerView.v oldHolder;
        public RecyclerView.v newHolder;
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;

        public ChangeInfo(RecyclerView.v oldHolder, RecyclerView.v newHolder, int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }

    }

    @Override
    public void e() {
        // These flags are captured before the lists are cleared below, and they decide the delays
        // for every later stage.
        boolean removalsPending = !this.pendingRemovals.isEmpty();
        boolean movesPending = !this.pendingMoves.isEmpty();
        boolean changesPending = !this.pendingChanges.isEmpty();
        boolean additionsPending = !this.pendingAdditions.isEmpty();

        if (removalsPending || movesPending || additionsPending || changesPending) {
            Iterator<RecyclerView.v> removalIterator = this.pendingRemovals.iterator();

            while (removalIterator.hasNext()) {
                RecyclerView.v holder = removalIterator.next();
                View view = holder.b_4;
                u.c(view, (float) view.getWidth());
                y animation = u.a(view);
                animation.a(500L);
                animation.b(0.0F);
                animation.a(new RemoveAnimationListener(this, holder, animation));
                animation.b();
                this.removeAnimations.add(holder);
            }

            this.pendingRemovals.clear();

            if (movesPending) {
                // Copy into a new batch so entries queued while this batch waits do not join it.
                // Registering the batch in movesBatches keeps c() true and lets b(item) and b()
                // cancel it.
                ArrayList moves = new ArrayList();
                moves.addAll(this.pendingMoves);
                this.movesBatches.add(moves);
                this.pendingMoves.clear();
                Runnable mover = new PendingMovesRunnable(this, moves);
                if (removalsPending) {
                    // Moves are posted on the first move's view 500 ms later so they start as the
                    // 500 ms removals end. get(0) cannot fail because movesPending was true.
                    u.a(((MoveInfo) moves.get(0)).holder.b_4, mover, 500L);
                } else {
                    mover.run();
                }
            }

            if (changesPending) {
                ArrayList changes = new ArrayList();
                changes.addAll(this.pendingChanges);
                this.changesBatches.add(changes);
                this.pendingChanges.clear();
                Runnable changer = new PendingChangesRunnable(this, changes);
                if (removalsPending) {
                    // Changes also wait for the 500 ms removals. The post uses the old holder's
                    // view of the first entry.
                    u.a(((ChangeInfo) changes.get(0)).oldHolder.b_4, changer, 500L);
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
                if (!removalsPending && !movesPending && !changesPending) {
                    adder.run();
                } else {
                    long removeDuration = removalsPending ? 500L : 0L;
                    // Additions wait for the longest of moves (500 ms) and changes (1000 ms), plus
                    // 500 ms if removals ran. For example, removals and changes give 1000 + 500 =
                    // 1500 ms, and removals and moves give 500 + 500 = 1000 ms.
                    long totalDelay = Math.max(movesPending ? 500L : 0L, changesPending ? 1000L : 0L) + removeDuration;
                    u.a(((RecyclerView.v) additions.get(0)).b_4, adder, totalDelay);
                }
            }
        }
    }

    /**
     * c() is true while any queue, batch or running list is non-empty, so a() runs only once all
     * of them are empty.
     */
    public final void dispatchIfIdle() {
        if (!this.c()) {
            this.a();
        }

    }

    /**
     * Only axes with a non-zero delta get a target. The holder is recorded in moveAnimations
     * before start so c() sees it.
     */
    public final void animateMoveImpl(RecyclerView.v holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.b_4;
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        if (deltaX != 0) {
            u.a(view).c(0.0F);
        }
        if (deltaY != 0) {
            u.a(view).d(0.0F);
        }
        moveAnimations.add(holder);
        final y animation = u.a(view);
        animation.a(500L);
        animation.a(new MoveAnimationListener(this, holder, deltaX, deltaY, animation));
        animation.b();
    }

    @Override
    public boolean c(RecyclerView.v holder) {
        // b(holder) ends any earlier pending or running work on this holder before it is queued
        // again.
        this.b(holder);
        u.a(holder.b_4, 0.0F);
        this.pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean a(RecyclerView.v holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.b_4;
        // The offset is read before b(holder), which can set the view back to 0 through u.e/u.f
        // when a move is still pending.
        fromX = (int) (u.v(view) + fromX);
        fromY = (int) (u.w(holder.b_4) + fromY);
        this.b(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // A holder with no net offset is reported finished at once, and false means nothing is
        // queued for it.
        if (deltaX == 0 && deltaY == 0) {
            // tell the item animator listener this holder is done
            RecyclerView.f_2.b_2 listener = this.a;
            if (listener != null) {
                ((RecyclerView.g) listener).a(holder);
            }
            return false;
        } else {
            if (deltaX != 0) {
                u.e(view, (float) (-deltaX));
            }

            if (deltaY != 0) {
                u.f(view, (float) (-deltaY));
            }

            // The view starts at the negative of the delta, the value animateMoveImpl animates
            // back to 0.
            this.pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
            return true;
        }
    }

    @Override
    public boolean d(RecyclerView.v holder) {
        this.b(holder);
        this.pendingRemovals.add(holder);
        return true;
    }

    public final void animateAddImpl(RecyclerView.v holder) {
        final View view = holder.b_4;
        addAnimations.add(holder);
        u.c(view, 0.0F);
        u.d(view, 0.0F);
        u.a(view, 1.0F);
        final y animation = u.a(view);
        animation.b(1.0F);
        animation.a(500L);
        animation.a(new AddAnimationListener(this, holder, animation));
        animation.b();
    }

    @Override
    public boolean a(RecyclerView.v oldHolder, RecyclerView.v newHolder, int fromX, int fromY, int toX, int toY) {
        // Values are read before b(oldHolder) may reset them, then written back after it, so the
        // old view continues from where it was.
        float prevTranslationX = u.v(oldHolder.b_4);
        float prevTranslationY = u.w(oldHolder.b_4);
        float prevAlpha = u.e(oldHolder.b_4);
        this.b(oldHolder);
        // The delta subtracts the translation already applied. For example, toX - fromX = 100 with
        // a prior 30 gives 70.
        int deltaX = (int) ((float) (toX - fromX) - prevTranslationX);
        int deltaY = (int) ((float) (toY - fromY) - prevTranslationY);
        u.e(oldHolder.b_4, prevTranslationX);
        u.f(oldHolder.b_4, prevTranslationY);
        u.a(oldHolder.b_4, prevAlpha);
        if (newHolder != null && newHolder.b_4 != null) {
            this.b(newHolder);
            // The new view starts opposite the delta with u.a at 0, the values animateChangeImpl
            // drives to 0 and 1.
            u.e(newHolder.b_4, (float) (-deltaX));
            u.f(newHolder.b_4, (float) (-deltaY));
            u.a(newHolder.b_4, 0.0F);
        }

        this.pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    public final void animateChangeImpl(final ChangeInfo changeInfo) {

        final RecyclerView.v holder = changeInfo.oldHolder;
        final View view = holder == null ? null : holder.b_4;
        final RecyclerView.v newHolder = changeInfo.newHolder;
        final View newView = newHolder != null ? newHolder.b_4 : null;
        if (view != null) {
            // Both holders are recorded in changeAnimations before starting, so c() reports the
            // change as running.
            changeAnimations.add(changeInfo.oldHolder);
            final y animation = u.a(view);
            // 1000 ms here matches the 1000 ms that e() reserves for changes when delaying
            // additions.
            animation.a(1000L);
            animation.c((float) (changeInfo.toX - changeInfo.fromX));
            animation.d((float) (changeInfo.toY - changeInfo.fromY));
            u.c(view, (float) view.getWidth());
            animation.b(0.0F);
            animation.a(new ChangeOldViewListener(this, changeInfo, animation));
            animation.b();
        }

        if (newView != null) {

            changeAnimations.add(changeInfo.newHolder);
            final y animation = u.a(newView);
            String  pivot  = " Pivot : " + u.t(view) ;
            u.c(newView, 0.0F);
            u.d(newView, 0.0F);
            animation.c(0.0F);
            animation.d(0.0F);

            animation.b(1.0F);
            animation.a(1000L);
            animation.a(1.0F);
            animation.a(new ChangeNewViewListener(this, changeInfo, animation, newView));
            animation.b();
        }
    }

    public final void endChangeAnimation(List<ChangeInfo> infoList, RecyclerView.v item) {
        for (int i = infoList.size() - 1; i >= 0; --i) {
            ChangeInfo changeInfo = infoList.get(i);
            // An entry is dropped only once both its old and new holders have been ended.
            if (this.endChangeAnimationForHolder(changeInfo, item) && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                infoList.remove(changeInfo);
            }
        }

    }

    /**
     * Clears whichever slot holds item and returns false if neither does. On a match the view is
     * reset to 1/0/0 and the listener is told.
     */
    public final boolean endChangeAnimationForHolder(ChangeInfo changeInfo, RecyclerView.v item) {
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else {
            if (changeInfo.oldHolder != item) {
                return false;
            }

            changeInfo.oldHolder = null;
        }

        u.a(item.b_4, 1.0F);
        u.e(item.b_4, 0.0F);
        u.f(item.b_4, 0.0F);
        RecyclerView.f_2.b_2 listener = this.a;
        if (listener != null) {
            ((RecyclerView.g) listener).a(item);
        }
        return true;
    }

    @Override
    public void b(RecyclerView.v item) {
        final View view = item.b_4;
        u.a(view).a();

        int i;
        // Iterating backwards keeps indexes valid while removing entries.
        for (i = this.pendingMoves.size() - 1; i >= 0; --i) {
            MoveInfo moveInfo = this.pendingMoves.get(i);
            if (moveInfo.holder == item) {
                u.f(view, 0.0F);
                u.e(view, 0.0F);
                RecyclerView.f_2.b_2 listener = this.a;
                if (listener != null) {
                    ((RecyclerView.g) listener).a(item);
                }
                this.pendingMoves.remove(i);
            }
        }

        this.endChangeAnimation(this.pendingChanges, item);
        if (this.pendingRemovals.remove(item)) {
            u.a(view, 1.0F);
            RecyclerView.f_2.b_2 listener = this.a;
            if (listener != null) {
                ((RecyclerView.g) listener).a(item);
            }
        }

        if (this.pendingAdditions.remove(item)) {
            u.a(view, 1.0F);
            RecyclerView.f_2.b_2 listener = this.a;
            if (listener != null) {
                ((RecyclerView.g) listener).a(item);
            }
        }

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

            for (int j = moves.size() - 1; j >= 0; --j) {
                if (moves.get(j).holder == item) {
                    u.f(view, 0.0F);
                    u.e(view, 0.0F);
                    RecyclerView.f_2.b_2 listener = this.a;
                    if (listener != null) {
                        ((RecyclerView.g) listener).a(item);
                    }
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        this.movesBatches.remove(moves);
                    }
                    // Only the first match in each batch is ended.
                    break;
                }
            }
        }

        for (moveIndex = this.additionsBatches.size() - 1; moveIndex >= 0; --moveIndex) {
            ArrayList<RecyclerView.v> additions = this.additionsBatches.get(moveIndex);
            if (additions.remove(item)) {
                u.a(view, 1.0F);
                RecyclerView.f_2.b_2 listener = this.a;
                if (listener != null) {
                    ((RecyclerView.g) listener).a(item);
                }
                if (additions.isEmpty()) {
                    this.additionsBatches.remove(additions);
                }
            }
        }
        this.dispatchIfIdle();
    }

    @Override
    public void b() {
        for (int i = this.pendingMoves.size() - 1; i >= 0; --i) {
            MoveInfo item = this.pendingMoves.get(i);
            View view = item.holder.b_4;
            u.f(view, 0.0F);
            u.e(view, 0.0F);
            this.g(item.holder);
            this.pendingMoves.remove(i);
        }

        int i;
        for (i = this.pendingRemovals.size() - 1; i >= 0; --i) {
            RecyclerView.v item = this.pendingRemovals.get(i);
            this.i(item);
            this.pendingRemovals.remove(i);
        }

        for (i = this.pendingAdditions.size() - 1; i >= 0; --i) {
            RecyclerView.v item = this.pendingAdditions.get(i);
            View view = item.b_4;
            u.a(view, 1.0F);
            RecyclerView.f_2.b_2 listener = this.a;
            if (listener != null) {
                ((RecyclerView.g) listener).a(item);
            }
            this.pendingAdditions.remove(i);
        }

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

        if (!c()) {
            return;
        }

        int listCount;
        int j;
        for (listCount = this.movesBatches.size() - 1; listCount >= 0; --listCount) {
            ArrayList moves = this.movesBatches.get(listCount);

            for (j = moves.size() - 1; j >= 0; --j) {
                MoveInfo moveInfo = (MoveInfo) moves.get(j);
                View view = moveInfo.holder.b_4;
                u.f(view, 0.0F);
                u.e(view, 0.0F);
                this.g(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    this.movesBatches.remove(moves);
                }
            }
        }

        for (listCount = this.additionsBatches.size() - 1; listCount >= 0; --listCount) {
            ArrayList additions = this.additionsBatches.get(listCount);

            for (j = additions.size() - 1; j >= 0; --j) {
                RecyclerView.v item = (RecyclerView.v) additions.get(j);
                View view = item.b_4;
                u.a(view, 1.0F);
                RecyclerView.f_2.b_2 listener = this.a;
                if (listener != null) {
                    ((RecyclerView.g) listener).a(item);
                }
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

        // Stops the animations still running, which have listeners holding their own cleanup.
        this.endListAnimations(this.removeAnimations);
        this.endListAnimations(this.moveAnimations);
        this.endListAnimations(this.addAnimations);
        this.endListAnimations(this.changeAnimations);
        this.a();
    }

    public void endListAnimations(List<RecyclerView.v> list) {
        for (int i = list.size() - 1; i >= 0; --i) {
            RecyclerView.v item = list.get(i);
            u.a(item.b_4).a();
        }
    }

    @Override
    public boolean c() {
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

    static class EmptyAnimatorListener implements z {

        @Override
        public void a(View view) {

        }
    }
}
