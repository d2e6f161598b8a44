/*
 * Full-screen, swipeable image viewer with a row of page-indicator dots. It reads the starting
 * position and the list of image URLs from the intent and builds one dot per URL. It then hands
 * the URL list to the pager adapter and jumps to the starting page. Closing, dot clicks and page
 * changes are delegated to listener objects that are each given this activity.
 */
package com.org.xperto.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.redeem.FullScreenImagePagerAdapter;
import app.listeners.FullScreenAlphaListener;
import app.listeners.FullScreenBackListener;
import app.listeners.FullScreenPageListener;

import com.crashlytics.android.Crashlytics;
import com.org.xperto.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class FullScreenImages extends Activity {

    public ViewPager viewPager;
    public FullScreenImagePagerAdapter pagerAdapter;
    public LinearLayout dotsContainer;
    public ImageView dots[];
    public ImageView closeButton;
    public ArrayList<String> imageUrls;
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.org.xperto.R.layout.activity_full_screen_images);
        Fabric.with(this, new Crashlytics());

        viewPager = (ViewPager) findViewById(com.org.xperto.R.id.fullScreenViewPager);
        closeButton = (ImageView) findViewById(R.id.ivFullScreenClose);
        dotsContainer = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        position = getIntent().getIntExtra("position", 0);
        // The list must hold at least one URL, since dots[0] is indexed below.
        imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("image");
        pagerAdapter = new FullScreenImagePagerAdapter(this);

        closeButton.setOnClickListener(new FullScreenBackListener(this));
        viewPager.setAdapter(pagerAdapter);

        // One page indicator dot per image
        dots = new ImageView[imageUrls.size()];
        for(int i=0; i<dots.length; i++) {

            dots[i] = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes pixels, so the gap is 5 px on each side whatever the screen
            // density.
            params.setMargins(5, 0, 5, 0);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.nonselecteditem_dot);
            dots[i].setOnClickListener(new FullScreenAlphaListener(this));
            dotsContainer.addView(dots[i]);
            dotsContainer.bringToFront();

        }

        // Dot 0 starts with the selected drawable and all the others with the unselected one.
        dots[0].setImageResource(R.drawable.selecteditem_dot);
        // A single image needs no indicator, so the row is hidden.
        if (dots.length == 1){
            dotsContainer.setVisibility(View.GONE);
        }

        viewPager.addOnPageChangeListener(new FullScreenPageListener(this));
        // The URLs are set after setAdapter and then notifyDataSetChanged refreshes the page
        // count. setCurrentItem comes last so that a jump such as position 2 with three URLs is
        // not clamped to the old count.
        pagerAdapter.imageUrls = imageUrls;
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);

    }
}
