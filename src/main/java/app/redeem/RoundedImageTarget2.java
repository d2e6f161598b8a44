package app.redeem;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Load target used for a non-empty profile image URL.
 */
public class RoundedImageTarget2 extends BitmapImageViewTarget
{
    public final FollowAdapter adapter;
    public final ImageView imageView;

    public RoundedImageTarget2(FollowAdapter anAdapter, ImageView target, ImageView aProfileImg)
    {
        super(target);
        adapter = anAdapter;
        // The drawable goes on this view, not the one passed to super. FollowAdapter passes the
        // same ImageView for both.
        imageView = aProfileImg;
    }

    @Override
    public void setResource(Bitmap resource)
    {
        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(adapter.context.getResources(), resource);
        bitmapDrawable.setCircular(true);
        imageView.setImageDrawable(bitmapDrawable);

    }
}
