/*
 * Glide target that blurs a loaded bitmap and sets it as the background of the profile's top view.
 * On API levels below 17 it does nothing.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.org.xperto.activities.MyProfileActivity;

public class BlurredBackgroundTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    public final MyProfileActivity activity;

    public BlurredBackgroundTarget(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        Bitmap originalBitmap = (Bitmap) resource;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The image is shrunk to 40% of each side before blurring, so fewer pixels are
            // processed. For example, 1000×600 becomes 400×240.
            float width = Math.round(originalBitmap.getWidth() * 0.4f);
            float height = Math.round(originalBitmap.getHeight() * 0.4f);
            Bitmap inputBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) width, (int) height, false);
            // This second bitmap has the same size and receives the blurred pixels copied back
            // from tmpOut.
            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
            RenderScript rs = RenderScript.create(activity);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
            // 25 is the largest radius that ScriptIntrinsicBlur accepts.
            theIntrinsic.setRadius(25f);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
            // The allocations, script and RenderScript context are released as soon as the output
            // is copied, before the drawable is built.
            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            rs.destroy();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), outputBitmap);
            MyProfileActivity.getTopView(activity).setBackground(bitmapDrawable);
        }
    }
}
