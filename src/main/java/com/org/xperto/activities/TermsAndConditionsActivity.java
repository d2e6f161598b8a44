/*
 * Shows the terms and conditions page in a WebView under a toolbar whose title is a custom text
 * view. The page is loaded only on first creation; on recreation the WebView restores the history
 * that onSaveInstanceState wrote, so the user stays on the page they had open. The progress bar is
 * handed to WebProgressChromeClient, and TermsWebViewClient is set as the WebView's client.
 */
package com.org.xperto.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.animation.ActionLogger;
import app.listeners.TermsWebViewClient;
import app.listeners.WebProgressChromeClient;

import io.fabric.sdk.android.Fabric;

public class TermsAndConditionsActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        Fabric.with(this,new Crashlytics());
        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView pageTitle = (CustomTextView) toolbar.findViewById(R.id.pageTitle);
        pageTitle.setText(getResources().getString(R.string.terms_contions_text));
        setSupportActionBar(toolbar);
        // The built-in title is hidden so only the CustomTextView text set above shows; the up
        // arrow is routed to onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView =  findViewById(R.id.webView);
        // JavaScript and DOM storage are enabled for the hosted page, and LOAD_DEFAULT uses cached
        // resources while they are valid and the network otherwise.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // savedInstanceState is null only on first creation; otherwise it holds what saveState
        // wrote, and restoreState takes the place of a fresh load.
        if (savedInstanceState == null) {
            webView.loadUrl("https://s3.ap-south-1.amazonaws.com/sample-privacy-policy/index.html");
        } else {
            webView.restoreState(savedInstanceState);
        }
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar_webview);
        webView.setWebChromeClient(new WebProgressChromeClient(this, progressBar));
        webView.setWebViewClient(new TermsWebViewClient(this));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == android.R.id.home) {
            ActionLogger.track("Terms");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Saves the web view state along with the activity state
     * @param outState for saving webview state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView state goes into the same bundle that the activity hands back to onCreate on
        // recreation.
        webView.saveState(outState);
    }
}
