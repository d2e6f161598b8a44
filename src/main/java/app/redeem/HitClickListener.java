package app.redeem;

import android.content.Context;
import android.view.View;

import app.util.CommonUtils;
import d.g.b.a.d.d.a.b_2;

/**
 * Sends a hit for hitId through HitTask. The task starts only when b_2.b passes for the context.
 * Otherwise b_2.a is called with the clicked view.
 */
public class HitClickListener implements View.OnClickListener {
    public final ReviewAdapter owner;
    public final int hitId;

    public HitClickListener(ReviewAdapter reviewAdapter, int paramInt) {
        this.owner = reviewAdapter;
        this.hitId = paramInt;
    }

    public void onClick(View view) {
        Context context = this.owner.context;
        CommonUtils.logAppended(new StringBuilder(), this.owner.tag,
                " Hits clicked");
        if (b_2.b(owner.context)) {
            owner.new HitTask(null).execute(String.valueOf(this.hitId));
        } else {
            b_2.a(view, owner.context);
        }
    }
}
