/*
 * Launches the app from its launcher activity through AppHost.launch and checks which screen each
 * start-up state leads to. The states are a first install, signed out, signed in with a good or
 * refused refresh token, a newer published version, and no network. setUp clears the static
 * RecentSearchPrefs instance and starts a backend for each test, and tearDown stops it. The
 * helpers seed the FirstInstall flag or a signed-in session before the launch.
 */
package com.org.xperto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.network.ApiClient;

import com.org.xperto.activities.AppIntroActivity;
import com.org.xperto.activities.MainActivity;
import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/** The start-up jobs (JOBS.md J01-J03), from the launcher activity on, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        RecentSearchPrefs.preferences = null;
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend(server);
    }

    /**
     * commit writes synchronously, so the launch that follows already sees isFirstInstall as false
     * and skips the intro.
     */
    private void notFirstInstall() {
        app.getSharedPreferences("FirstInstall", Context.MODE_PRIVATE).edit().putBoolean("isFirstInstall", false).commit();
    }

    /**
     * Signs in through the backend, so the prefs hold real access and refresh tokens.
     */
    private RecentSearchPrefs signedIn() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        return RecentSearchPrefs.getInstance(app);
    }

    @Test
    public void freshInstallShowsTheIntroWhosePagesTurnAndWhoseLoginButtonOpensLogin() {
        Activity screen = AppHost.launch();
        assertTrue(AppHost.describe(screen), screen instanceof AppIntroActivity);
        ViewPager pager = screen.findViewById(R.id.introViewPager);
        View login = screen.findViewById(R.id.btLoginPageGoto);
        // There are four pages. The login button stays hidden until the last page, index 3, is
        // shown.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, login.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, login.getVisibility());

        login.performClick();
        assertTrue(AppHost.follow(screen, 500, 5000) instanceof MainActivity);
        // the intro shows only once
        assertTrue(AppHost.launch() instanceof MainActivity);
    }

    @Test
    public void signedOutUserReachesTheLoginScreen() {
        notFirstInstall();
        // A leftover userId with no session must be removed by the launch.
        RecentSearchPrefs.getInstance(app).putString("userId", "left-over");
        Activity screen = AppHost.launch();
        assertTrue(AppHost.describe(screen), screen instanceof MainActivity);
        assertNull(RecentSearchPrefs.getInstance(app).getString("userId"));
    }

    @Test
    public void signedInUserGetsAFreshTokenAndTheHomeScreen() throws Exception {
        RecentSearchPrefs prefs = signedIn();
        String oldToken = prefs.getString("access_token");
        Activity screen = AppHost.launch();
        assertTrue(AppHost.describe(screen), screen instanceof RecentReviewActivity);
        String token = prefs.getString("access_token");
        // The launch must replace the stored access token with a new one.
        assertNotEquals(oldToken, token);
        // the refreshed token is one the backend takes
        ApiResponse version = ApiClient.getWithBearerAuth("https://api.backend.example/app/version?versionCode=38", app);
        assertEquals(200, version.getResponseCode());
    }

    @Test
    public void signedInUserWithARefusedRefreshTokenIsSentToLogin() throws Exception {
        // The backend is expected to refuse the refresh token "revoked".
        signedIn().putString("refresh_token", "revoked");
        assertTrue(AppHost.launch() instanceof MainActivity);
    }

    @Test
    public void newerVersionBringsTheUpdateDialogWithoutContinueWhenForced() throws Exception {
        signedIn();
        // An unforced version 39 shows the update dialog with Continue visible, and Continue leads
        // on to the home screen.
        server.publishAppVersion(39, false);
        Activity screen = AppHost.launch();
        assertTrue(screen instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvContinue).getVisibility());
        dialog.findViewById(R.id.tvContinue).performClick();
        assertTrue(AppHost.follow(screen, 3000, 20000) instanceof RecentReviewActivity);

        server.publishAppVersion(40, true);
        screen = AppHost.launch();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(screen instanceof SplashActivity);
        assertTrue(dialog.isShowing());
        // When the update is forced, Continue is hidden and the clear icon is shown instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvContinue).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivUpdateActionClear).getVisibility());
        dialog.findViewById(R.id.tvUpdateNow).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        // Update Now opens the store page for the package, and the splash then finishes.
        assertEquals("market://details?id=com.org.xperto", store.getDataString());
        final Activity splash = screen;
        assertTrue(AppHost.waitFor(() -> splash.isFinishing(), 2000));
    }

    @Test
    public void withoutAConnectionTheSplashSaysSoAndStays() throws Exception {
        signedIn();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app must see no connection and keep the splash with the
        // internet error toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity screen = AppHost.launch();
        assertTrue(screen instanceof SplashActivity);
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.internet_error_msg), ShadowToast.getTextOfLatestToast());
    }
}
