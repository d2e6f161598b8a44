package app.redeem;

import android.graphics.Bitmap;
import android.widget.ImageView;

import a.a.b.a.a.p;

import b.i.c.a.b_2;

/**
 * bitmap target to display image
 * into imageview
 */
public class BitmapAvatarTarget extends d.c.a.g.a.b_2 {
        public final UserProfileAdapter owner;
        public final ImageView avatarView;

        /**
         * super receives view, but the drawable is always set on ple1, stored as avatarView. The
         * two may differ.
         */
        public BitmapAvatarTarget(UserProfileAdapter owner, ImageView view, ImageView ple1) {
            super(view);
            this.owner = owner;
            this.avatarView = ple1;
        }

        @Override
        public void b(Bitmap resource) {
            b_2 circularBitmapDrawable =
                    p.a(owner.context.getResources(), resource);
            circularBitmapDrawable.a(true);
            avatarView.setImageDrawable(circularBitmapDrawable);
        }

    /**
     * Repeats the Bitmap path after a cast. A non-Bitmap resource throws ClassCastException.
     */
    @Override
    public void b(Object resource) {
            b_2 circularBitmapDrawable =
                    p.a(owner.context.getResources(), (Bitmap) resource);
            circularBitmapDrawable.a(true);
            avatarView.setImageDrawable(circularBitmapDrawable);
    }
}
