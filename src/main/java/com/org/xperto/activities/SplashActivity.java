/*
 * Plays an animated logo and then decides which screen to open on launch. checkLoginStatus reads
 * the stored isLogin flag. A logged-in user first has the access token refreshed, then the app
 * version checked, and then either moves on or sees an update dialog; a logged-out user moves on
 * at once. navigateNext sends logged-in users to RecentReviewActivity, first launches after a
 * fresh install to AppIntroActivity, and everyone else to MainActivity after clearing the stored
 * preferences. The outside listener classes read and set isLoggedIn, logoView and updateDialog
 * through the static accessors.
 */
package com.org.xperto.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import app.listeners.SplashTimerTask;
import app.listeners.SplashImageRequestListener;
import app.listeners.SplashClickListener;
import app.listeners.UpdateNowClickListener;
import app.listeners.SplashDialogClickListener;
import app.listeners.SplashCancelListener;
import app.listeners.SplashDismissListener;
import app.network.ApiClient;
import app.model.ApiResponse;
import app.model.AppVersion;
import app.animation.RecentSearchPrefs;
import app.common.NetworkUtils;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    public boolean isLoggedIn;
    public ImageView logoView;
    /**
     * Points to the "FirstInstall" preference file, whose isFirstInstall flag defaults to true.
     */
    public SharedPreferences prefs;
    /**
     * Stays null until showUpdateDialog runs; dismissProgress dismisses this dialog.
     */
    public Dialog updateDialog;

    public static void startNextScreen(SplashActivity activity) {
        activity.navigateNext();
    }

    public static ImageView getLogoView(SplashActivity activity) {
        return activity.logoView;
    }

    /**
     * Stores the new value and returns it.
     */
    public static boolean setLoggedIn(SplashActivity splashActivity, boolean loggedIn) {
        splashActivity.isLoggedIn = loggedIn;
        return splashActivity.isLoggedIn;
    }

    public static void continueAfterTokenRefresh(SplashActivity activity) {
        activity.checkAppVersion();
    }

    public static void dismissProgress(SplashActivity splashActivity) {
        splashActivity.updateDialog.dismiss();
    }

    public static void showUpdateDialog(SplashActivity splashActivity, AppVersion appVersion) {
        splashActivity.showUpdateDialog(appVersion);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // APP ID
        String appId = getResources().getString(R.string.App_id);
        // The ads SDK is initialised with the app id taken from a string resource.
        MobileAds.initialize(SplashActivity.this, appId);
        Fabric.with(this, new Crashlytics());
        logoView = findViewById(R.id.ivLogo);

        // Load gif to image view
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ic_launcher_foreground).error(R.mipmap.ic_launcher_foreground).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<GifDrawable> gifRequestBuilder = Glide.with(this).asGif();
        // Glide loads the gif from the app's assets. The launcher foreground icon serves as both
        // placeholder and error image, and DiskCacheStrategy.ALL caches both the source and the
        // decoded result.
        gifRequestBuilder.load(Uri.parse("file:///android_asset/logo.gif"));
        RequestBuilder<GifDrawable> gifRequest = gifRequestBuilder.apply(requestOptions);
        SplashImageRequestListener requestListener = new SplashImageRequestListener(this);
        // Replace any previously set request listeners with this one
        gifRequest.listener(requestListener);
        gifRequest.into(logoView);

        // Check if application is launched first time after fresh install
        prefs = getSharedPreferences("FirstInstall", MODE_PRIVATE);

        // Start new thread for showing the splash
        new Thread(new SplashTimerTask(this)).start();
    }

    /**
     * When NetworkUtils.isNetworkAvailable(this) is false, only a toast is shown and this screen never navigates on.
     */
    public final void checkAppVersion() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            new VersionCheckTask().execute();
        } else {
            Toast.makeText(this, R.string.internet_error_msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * There are three outcomes. The intro is shown only when both checks on the next branch hold.
     * Its flag is written false before the intro starts, so later launches skip it.
     */
    public final void navigateNext() {
        if (isLoggedIn) {
            startActivity(new Intent(this, RecentReviewActivity.class));
            finish();
        } else {
            if(isFreshInstall(this) && prefs.getBoolean("isFirstInstall", true)) {
                Intent intent = new Intent(this, AppIntroActivity.class);
                prefs.edit().putBoolean("isFirstInstall", false).apply();
                startActivity(intent);
                finish();
            } else {
                // clearAll wipes the same preference store that holds the tokens and isLogin flag
                // written at sign-up.
                RecentSearchPrefs.getInstance(this).clearAll();
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Returns true when firstInstallTime equals lastUpdateTime, meaning the package has not been
     * updated since it was installed. It also returns true when the package info cannot be read.
     * After an update the two times differ, so users who upgraded skip the intro.
     */
    public boolean isFreshInstall(Context context) {
        try {
            if (context.getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime != context.getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime) {
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * A logged-in user without a network connection only sees a toast; neither the refresh nor
     * navigation starts.
     */
    public void checkLoginStatus() {
        isLoggedIn = RecentSearchPrefs.getInstance(this).getBoolean("isLogin");

        if (isLoggedIn) {

            if (NetworkUtils.isNetworkAvailable(this)) {
                new RefreshTokenTask().execute();
            } else {
                Toast.makeText(SplashActivity.this, R.string.internet_error_msg, Toast.LENGTH_LONG).show();
            }
        } else {
            navigateNext();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RefreshTokenTask extends AsyncTask<String, Void, ApiResponse> {

        @Override
        public ApiResponse doInBackground(String... strings) {
            // Uses the refresh token stored at login for a refresh_token grant.
            String refreshToken = RecentSearchPrefs.getInstance(SplashActivity.this).getString("refresh_token");
            return ApiClient.refreshToken(SplashActivity.this, "https://api.backend.example/oauth/token", "refresh_token", refreshToken, "Basic CLIENT_CREDENTIALS_PLACEHOLDER");
        }

        @Override
        public void onPostExecute(ApiResponse result) {
            // A failed refresh is treated as a logout: navigateNext then goes to the intro or to
            // MainActivity, clearing the stored preferences on the MainActivity path.
            if (result.getResponseCode() != 200) {
                setLoggedIn(SplashActivity.this, false);
                startNextScreen(SplashActivity.this);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result.getResponseBody());
                // Only a body that contains access_token stores the new token and moves on to the
                // version check.
                if (jsonObject.has("access_token")) {
                    String strAccessToken = jsonObject.getString("access_token");
                    RecentSearchPrefs.getInstance(SplashActivity.this).putString("access_token", strAccessToken);
                    continueAfterTokenRefresh(SplashActivity.this);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class VersionCheckTask extends AsyncTask<String, Void, ApiResponse> {
        @Override
        public ApiResponse doInBackground(String... strings) {
            // The literal 38 is the app's own version code, sent as a query parameter.
            String appVersionPath = String.format("https://api.backend.example/app/version?versionCode=%s", 38);
            return ApiClient.getWithBearerAuth(appVersionPath, SplashActivity.this);
        }

        @Override
        public void onPostExecute(ApiResponse apiResponse) {
            // Any code other than 200, or a reply without versionDetails, skips the update check
            // and navigates on.
            if (apiResponse.getResponseCode() != 200) {
                startNextScreen(SplashActivity.this);
            } else {
                String versionDetails = null;

                try {
                    // The versionDetails object is turned back into a string for Gson. On a parse
                    // error it stays null, Gson returns null for null input, and the null check
                    // below then navigates on.
                    versionDetails = new JSONObject(apiResponse.getResponseBody()).getJSONObject("versionDetails").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppVersion appVersion = new Gson().fromJson(versionDetails, AppVersion.class);

                /*Checking the existing app version code with the API  version code to
                 * decide whether to show the popup or not*/
                if (appVersion == null || 38 >= appVersion.getVersionCode()) {
                    startNextScreen(SplashActivity.this);
                } else {
                    showUpdateDialog(appVersion);
                }
            }
        }

    }

    /**
     * A forced update hides Continue and shows the clear icon. Otherwise Continue is shown and the
     * clear icon keeps its layout visibility. setCancelable(false) blocks both Back and outside
     * touches, so the dialog closes only through its listeners.
     */
    public final void showUpdateDialog(final AppVersion appVersion) {
        final Dialog dialog = new Dialog(this);
        updateDialog = dialog;

        View view = getLayoutInflater().inflate(R.layout.dialog_for_version_check, null);
        // The window animation style is applied through the dialog window's attributes.
        dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_style;

        TextView updateNow = (CustomTextView) view.findViewById(R.id.tvUpdateNow);
        TextView continue_ = (CustomTextView) view.findViewById(R.id.tvContinue);
        ImageView cancel = view.findViewById(R.id.ivUpdateActionClear);
        cancel.setOnClickListener(new SplashClickListener(this));
        if (appVersion.isForceUpdate()) {
            continue_.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
        } else {
            continue_.setVisibility(View.VISIBLE);
        }
        updateNow.setOnClickListener(new UpdateNowClickListener(this, dialog));
        continue_.setOnClickListener(new SplashDialogClickListener(this, dialog));
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cancel listener receives the version details, and the dismiss listener receives only
        // the activity.
        dialog.setOnCancelListener(new SplashCancelListener(this, appVersion));
        dialog.setOnDismissListener(new SplashDismissListener(this));
    }


}
