/*
 * Glide target that turns each loaded bitmap into a circular RoundedBitmapDrawable, built with the
 * resources of the adapter's context, and shows it in targetView. The view given to the superclass
 * and the view that displays the image are separate parameters, so they may differ.
 */
package app.redeem;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CircularImageTarget extends BitmapImageViewTarget {
    public final ImageView targetView;
    public final ProductReviewAdapter adapter;

    public CircularImageTarget(ProductReviewAdapter adapter, ImageView view, ImageView targetView) {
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
