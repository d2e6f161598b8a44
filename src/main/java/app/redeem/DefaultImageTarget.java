package app.redeem;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Load target used when the follower has no image URL; FollowAdapter loads the user_default
 * drawable into it.
 */
public class DefaultImageTarget extends d.c.a.g.a.b_2
{
    public final FollowAdapter adapter;
    public final ImageView imageView;

    public DefaultImageTarget(FollowAdapter anAdapter, ImageView target, ImageView aProfileImg)
    {
        super(target);
        adapter = anAdapter;
        // The drawable goes on this view rather than the one passed to super. In FollowAdapter
        // both are the same view.
        imageView = aProfileImg;
    }

    @Override
    public void b(Bitmap resource)
    {
        b.i.c.a.b_2 bitmapDrawable = a.a.b.a.a.p.a(adapter.context.getResources(), resource);
        bitmapDrawable.a(true);
        imageView.setImageDrawable(bitmapDrawable);

    }

    @Override
    public void b(Object resource)
    {
        // As in the overload above, the resource must be a Bitmap.
        b.i.c.a.b_2 bitmapDrawable = a.a.b.a.a.p.a(adapter.context.getResources(), (Bitmap) resource);
        bitmapDrawable.a(true);
        imageView.setImageDrawable(bitmapDrawable);
    }
}
