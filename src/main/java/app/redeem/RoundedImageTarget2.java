package app.redeem;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Load target used for a non-empty profile image URL.
 */
public class RoundedImageTarget2 extends d.c.a.g.a.b_2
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
    public void b(Bitmap resource)
    {
        b.i.c.a.b_2 bitmapDrawable = a.a.b.a.a.p.a(adapter.context.getResources(), resource);
        bitmapDrawable.a(true);
        imageView.setImageDrawable(bitmapDrawable);

    }

    @Override
    public void b(Object resource)
    {
        // Works like the Bitmap overload. The resource must be a Bitmap or the cast throws
        // ClassCastException.
        b.i.c.a.b_2 bitmapDrawable = a.a.b.a.a.p.a(adapter.context.getResources(), (Bitmap) resource);
        bitmapDrawable.a(true);
        imageView.setImageDrawable(bitmapDrawable);
    }
}
