package app.redeem;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * bitmap target to display image
 * into imageview
 */
public class BitmapAvatarTarget extends BitmapImageViewTarget {
        public final UserProfileAdapter owner;
        public final ImageView avatarView;

        /**
         * super receives view, but the drawable is always set on avatarView. The
         * two may differ.
         */
        public BitmapAvatarTarget(UserProfileAdapter owner, ImageView view, ImageView avatarView) {
            super(view);
            this.owner = owner;
            this.avatarView = avatarView;
        }

        @Override
        public void setResource(Bitmap resource) {
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(owner.context.getResources(), resource);
            circularBitmapDrawable.setCircular(true);
            avatarView.setImageDrawable(circularBitmapDrawable);
        }
}
