/*
 * Supplies pager pages that each show one drawable picked by the integer at that position in the
 * list. instantiateItem inflates a page, resolves the drawable, loads it with Glide and adds the
 * page to the container. destroyItem removes that same page, and isViewFromObject treats the page
 * view itself as the key.
 */
package app.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import app.util.CommonUtils;
import com.org.xperto.R;

import java.util.List;

public class IntroPagerAdapter extends PagerAdapter {

    public List<Integer> imageIds;
    public Context context;

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public IntroPagerAdapter(List<Integer> imageIds, Context mContext) {
        this.context = mContext;
        this.imageIds = imageIds;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = LayoutInflater.from(context).inflate(R.layout.singel_intro_page, container, false);
        ImageView imageView = pageView.findViewById(R.id.introPageImage);
        // The resource name is built from "card" and the list entry, so an entry of 3 looks up
        // "card3". getIdentifier returns 0 when no such drawable exists.
        int pos = context.getResources().getIdentifier(CommonUtils.newBuilder("card").append(imageIds.get(position)).toString(), "drawable", context.getPackageName());
        Glide.with(context).load(Integer.valueOf(pos)).into(imageView);
        // The page must be attached before it is returned, because the pager matches it to the
        // returned key by identity.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast assumes the inflated page's root is a RelativeLayout; any other root type
        // throws ClassCastException here.
        container.removeView((RelativeLayout) object);

    }

}
