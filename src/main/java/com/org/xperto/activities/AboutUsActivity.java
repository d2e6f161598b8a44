/*
 * Static screen: onCreate sets the layout and puts a custom title in the toolbar, and the up arrow
 * finishes the activity.
 */
package com.org.xperto.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

/**
 * The about screen: a toolbar and the text of layout activity_about_us.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is written into the toolbar's own pageTitle view.
        CustomTextView pageTitle = (CustomTextView) toolbar.findViewById(R.id.pageTitle);
        pageTitle.setText("About Us");
        setSupportActionBar(toolbar);
        // The default action-bar title is hidden, so that only the custom pageTitle text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
