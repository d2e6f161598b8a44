package app.redeem;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageTarget extends d.c.a.g.a.b_2 {
    public final UserProfileAdapter owner;
    public final ImageView imageView;

    public BitmapImageTarget(UserProfileAdapter owner, ImageView view, ImageView imageView) {
        super(view);
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void b(Bitmap resource) {
        // The Bitmap and Object overloads do the same work; the Object one throws if the resource
        // is not a Bitmap. Drawing goes to imageView, not the view given to super.
        b.i.c.a.b_2 circularBitmapDrawable =
                a.a.b.a.a.p.a(owner.context.getResources(), resource);
        circularBitmapDrawable.a(true);
        imageView.setImageDrawable(circularBitmapDrawable);
    }

    @Override
    public void b(Object resource) {
        b.i.c.a.b_2 circularBitmapDrawable =
                a.a.b.a.a.p.a(owner.context.getResources(), (Bitmap) resource);
        circularBitmapDrawable.a(true);
        imageView.setImageDrawable(circularBitmapDrawable);

    }
}
