package app.redeem;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Also clips the bitmap to a full circle through setCircular(true), the same as
 * CircularImageTarget. The result goes to targetView rather than the view passed to super.
 */
public class RoundedImageTarget extends BitmapImageViewTarget {
    public final ImageView targetView;
    public final ReviewAdapter2 adapter;

    public RoundedImageTarget(ReviewAdapter2 adapter, ImageView view, ImageView targetView) {
        super(view);
        this.adapter = adapter;
        this.targetView = targetView;
    }

    @Override
    public void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(adapter.context.getResources(), resource);
        circularBitmapDrawable.setCircular(true);
        targetView.setImageDrawable(circularBitmapDrawable);
    }
}
