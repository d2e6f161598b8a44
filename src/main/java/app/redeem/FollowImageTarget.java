/*
 * Draws each bitmap Glide delivers as a circle: setResource wraps it in a RoundedBitmapDrawable
 * built from the adapter's context resources, marks it circular and sets it on the stored
 * imageView. The adapter's context must be set before a load finishes, since it is read only then.
 */
package app.redeem;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Load target used when the follower has no image URL; FollowAdapter loads the user_default
 * drawable into it.
 */
public class FollowImageTarget extends BitmapImageViewTarget
{
    public final FollowAdapter adapter;
    public final ImageView imageView;

    public FollowImageTarget(FollowAdapter anAdapter, ImageView target, ImageView aProfileImg)
    {
        super(target);
        adapter = anAdapter;
        // The drawable goes on this view rather than the one passed to super. In FollowAdapter
        // both are the same view.
        imageView = aProfileImg;
    }

    /**
     * Replaces the parent's direct setImageBitmap, so the view gets the rounded drawable instead
     * of the plain bitmap.
     */
    @Override
    public void setResource(Bitmap resource)
    {
        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(adapter.context.getResources(), resource);
        bitmapDrawable.setCircular(true);
        imageView.setImageDrawable(bitmapDrawable);

    }
}
