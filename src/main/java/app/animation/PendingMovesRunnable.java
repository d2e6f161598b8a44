/*
 * Replays each queued MoveInfo of one batch through animateMoveImpl with its stored start and end
 * coordinates. It then empties the batch and drops it from movesBatches.
 */
package app.animation;

import java.util.ArrayList;
import java.util.Iterator;

public class PendingMovesRunnable implements Runnable {
    public final FadeItemAnimator animator;
    public final ArrayList<FadeItemAnimator.MoveInfo> moves;

    public PendingMovesRunnable(FadeItemAnimator animator, ArrayList<FadeItemAnimator.MoveInfo> moves) {
        this.animator = animator;
        this.moves = moves;
    }

    public void run() {
        FadeItemAnimator.MoveInfo move;
        // Each move's holder, fromX, fromY, toX and toY are passed on unchanged.
        for (Iterator iterator = this.moves.iterator(); iterator.hasNext(); this.animator.animateMoveImpl(move.holder, move.fromX, move.fromY, move.toX, move.toY)) {
            move = (FadeItemAnimator.MoveInfo) iterator.next();
        }

        this.moves.clear();
        this.animator.movesBatches.remove(this.moves);
    }
}
