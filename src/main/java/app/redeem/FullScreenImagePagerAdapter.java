/*
 * Pager adapter for full-screen image browsing, one page per URL in imageUrls. instantiateItem
 * inflates a page, loads its URL with Glide into the page's ImageView, adds the page to the
 * ViewPager and returns the page view as its key; destroyItem removes that same view. imageUrls
 * starts empty, so the pager has no pages until URLs are added.
 */
package app.redeem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.org.xperto.R;

import java.util.ArrayList;

public class FullScreenImagePagerAdapter extends PagerAdapter {

    public Activity _activity;
    public ArrayList<String> imageUrls;
    public LayoutInflater inflater;


    public FullScreenImagePagerAdapter(Activity activity) {
        this._activity = activity;
        imageUrls = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough; the cast assumes the fullscreen_img root is a RelativeLayout.
        return view == (RelativeLayout) object;

    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Looked up again for every page and kept in the field.
        inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.fullscreen_img, container, false);
        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgFullScreen);
        // Fit-centre without animation; the loading drawable serves as both placeholder and error
        // image, with the fetched source data cached on disk.
        RequestOptions imageOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.ic_loading_image)
                .placeholder(R.drawable.ic_loading_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(_activity).load(imageUrls.get(position)).apply(imageOptions).into(imgDisplay);
        ((ViewPager) container).addView(viewLayout);
        // Returning the view lets isViewFromObject and destroyItem treat it as the page key.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

}
