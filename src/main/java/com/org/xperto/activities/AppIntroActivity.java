/*
 * Shows a swipeable intro of four pages in a ViewPager, together with page indicator images and a
 * login button. onCreate fills a list of Integer page ids, passes it with this activity to
 * IntroPagerAdapter and attaches the adapter. onResume attaches the page-change and login
 * listeners, which receive this activity and reach the indicators and button through the static
 * getters.
 */
package com.org.xperto.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.org.xperto.R;

import app.listeners.AppIntroPageListener;
import app.listeners.AppIntroLoginListener;
import app.redeem.IntroPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** An activity to show an app intro to the user **/

public class AppIntroActivity extends AppCompatActivity {

    /**
     * Holds the ids 1 to 4 in page order. IntroPagerAdapter receives this list when it is built.
     */
    public List<Integer> imageIds;
    public IntroPagerAdapter adapter;
    public ViewPager viewPager;
    public ImageView pageIndicator1;
    public ImageView pageIndicator2;
    public ImageView pageIndicator3;
    public Button loginButton;

    /** Executed on activity creation **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);
        //Initialize the list of pages
        imageIds = new ArrayList<>();
        viewPager = findViewById(R.id.introViewPager);
        //Add pages to the list
        imageIds.add(1);
        imageIds.add(2);
        imageIds.add(3);
        imageIds.add(4);
        //Setup page indicator views
        pageIndicator1 = findViewById(R.id.pageIndicator1);
        pageIndicator2 = findViewById(R.id.pageIndicator2);
        pageIndicator3 = findViewById(R.id.pageIndicator3);
        ImageView pageIndicator4 = findViewById(R.id.pageIndicator4);
        loginButton = findViewById(R.id.btLoginPageGoto);
        adapter = new IntroPagerAdapter(imageIds, this);
        viewPager.setAdapter(adapter);
    }

    /** Executed on activity resume **/
    @Override
    public void onResume() {
        super.onResume();
        //Add page change listener for animations
        viewPager.addOnPageChangeListener(new AppIntroPageListener(this));
        loginButton.setOnClickListener(new AppIntroLoginListener(this));
    }

    /**
     * Static accessors for the listener classes, which receive only this activity.
     */
    public static ImageView getPageIndicator1(AppIntroActivity introActivity){
        return introActivity.pageIndicator1;
    }

    public static ImageView getPageIndicator2(AppIntroActivity introActivity){
        return introActivity.pageIndicator2;
    }

    public static ImageView getPageIndicator3(AppIntroActivity introActivity){
        return introActivity.pageIndicator3;
    }

    public static Button getLoginButton(AppIntroActivity introActivity){
        return introActivity.loginButton;
    }
}
