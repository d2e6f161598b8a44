/*
 * Drives the account screens as a user would, typing into fields, tapping buttons and toolbar menu
 * items and reading toasts and dialogs, with a fresh BackendServer for each test started through
 * AppHost. After each screen step the test checks the session stored in RecentSearchPrefs and asks
 * the backend directly, through tokenCode or a bearer call, whether the password or token the app
 * holds really works. App work that finishes off the main thread is awaited with AppHost.waitFor
 * or AppHost.follow rather than read at once.
 */
package com.org.xperto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.animation.RecentSearchPrefs;
import app.network.ApiClient;

import com.org.xperto.activities.MainActivity;
import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.SettingActivity;
import com.org.xperto.activities.SignUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * The account jobs (JOBS.md J04 log in, J05 sign up, J09 log out, J52 change password, J17
 * invite friends), from the screens a user uses, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private BackendServer server;
    private Application app;
    private RecentSearchPrefs prefs;

    @Before
    public void setUp() {
        // Drops the cached preferences so prefs below belongs to this test's application.
        RecentSearchPrefs.preferences = null;
        app = RuntimeEnvironment.getApplication();
        // A new server for each test, so accounts made in one test do not exist in the next.
        server = AppHost.startBackend();
        prefs = RecentSearchPrefs.getInstance(app);
        // Marks the app as installed before, so the start-up does not take the first-install path;
        // commit writes the flag synchronously, before any activity is built.
        app.getSharedPreferences("FirstInstall", Context.MODE_PRIVATE).edit().putBoolean("isFirstInstall", false).commit();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend(server);
    }

    /** The backend's answer to a password login with these credentials. */
    private int tokenCode(String login, String password) {
        // Goes straight to the backend, bypassing the screens and the stored session: 200 means
        // the backend accepts this password, 400 that it refuses it.
        return ApiClient.requestPasswordToken(app, "https://api.backend.example/oauth/token", "password", login, password, "Basic CLIENT_CREDENTIALS_PLACEHOLDER").getResponseCode();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Builds the home screen, waits up to five seconds in case the item is added to the toolbar
     * menu only after setup, then runs the item's action as a tap would; returns home so callers
     * can follow what it starts.
     */
    private RecentReviewActivity homeMenu(int item) {
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        Toolbar toolbar = home.findViewById(R.id.toolbarRecentReviews);
        assertTrue(AppHost.waitFor(() -> toolbar.getMenu().findItem(item) != null, 5000));
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
        return home;
    }

    @Test
    public void logInNeedsAPasswordRefusesAWrongOneAndOpensHomeWithTheRightOne() throws Exception {
        // Creates the account on the backend only; the token reply is discarded, so the app has no
        // session and launch settles on the login screen.
        AppHost.signUpAndLogIn("asha@example.com", "secret123");
        Activity login = AppHost.launch();
        assertTrue(AppHost.describe(login), login instanceof MainActivity);
        type(login, R.id.tietMainEmailOrPhone, "asha@example.com");
        // With the password empty the screen refuses at once, without a request, so the toast can
        // be read without waiting.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.tietMainPassword, "wrong-one");
        login.findViewById(R.id.loginBtn).performClick();
        String failed = app.getString(R.string.login_failed_text);
        // The backend's refusal arrives off the main thread, hence the wait; afterwards no token
        // is stored and the login screen stays open.
        assertTrue(AppHost.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(prefs.getString("access_token"));
        assertFalse(login.isFinishing());

        type(login, R.id.tietMainPassword, "secret123");
        login.findViewById(R.id.loginBtn).performClick();
        // A longer quiet time leaves room for the login request to return and the home screen to
        // start.
        Activity home = AppHost.follow(login, 500, 10000);
        assertTrue(AppHost.describe(home), home instanceof RecentReviewActivity);
        assertEquals(app.getString(R.string.login_text), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("isLogin"));
        assertEquals("asha@example.com", prefs.getString("emailId"));
        // Shows the stored token is one the backend accepts, not just some non-null string.
        assertEquals(200, ApiClient.getWithBearerAuth("https://api.backend.example/app/version?versionCode=38", app).getResponseCode());
    }

    @Test
    public void signUpWithAMobileOpensHomeAndATakenEmailIsRefused() throws Exception {
        AppHost.signUpAndLogIn("asha@example.com", "secret123");
        Activity login = AppHost.launch();
        login.findViewById(R.id.tvMainActivityGoToSignUp).performClick();
        Activity signUp = AppHost.follow(login, 300, 5000);
        assertTrue(AppHost.describe(signUp), signUp instanceof SignUpActivity);
        type(signUp, R.id.tietSignUpFirstName, "Ravi");
        type(signUp, R.id.tietSignUpLastName, "Kumar");
        type(signUp, R.id.tietSignUpEmailOrMobile, "asha@example.com");
        type(signUp, R.id.tietSignUpPassword, "secret456");
        signUp.findViewById(R.id.signUpButton).performClick();
        String taken = "This e-mail or mobile number is already registered";
        assertTrue(AppHost.waitFor(() -> taken.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(prefs.getString("access_token"));
        // 400 here shows the refused sign-up did not replace the existing account's password.
        assertEquals(400, tokenCode("asha@example.com", "secret456"));

        // The same form with only the contact field changed to a mobile number, which the app then
        // stores as mobileNo.
        type(signUp, R.id.tietSignUpEmailOrMobile, "9876543210");
        signUp.findViewById(R.id.signUpButton).performClick();
        Activity home = AppHost.follow(signUp, 500, 10000);
        assertTrue(AppHost.describe(home), home instanceof RecentReviewActivity);
        assertEquals("User Created", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("isLogin"));
        assertEquals("9876543210", prefs.getString("mobileNo"));
        assertEquals("Ravi", prefs.getString("firstName"));
        // The new account logs in by its mobile number with the password typed on the form.
        assertEquals(200, tokenCode("9876543210", "secret456"));
        assertEquals(200, ApiClient.getWithBearerAuth("https://api.backend.example/app/version?versionCode=38", app).getResponseCode());
    }

    @Test
    public void logOutFromSettingsEndsTheSessionAndTheNextStartShowsLogin() throws Exception {
        // signIn fills the session keys directly, so the home screen opens already logged in.
        AppHost.signIn("asha@example.com", "secret123");
        Activity settings = AppHost.follow(homeMenu(R.id.nav_setting), 300, 5000);
        assertTrue(AppHost.describe(settings), settings instanceof SettingActivity);
        settings.findViewById(R.id.cvLogout).performClick();
        Activity shown = AppHost.follow(settings, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof MainActivity);
        // Log-out must clear the user id, both tokens and isLogin, not only leave the screen.
        assertNull(prefs.getString("userId"));
        assertNull(prefs.getString("access_token"));
        assertNull(prefs.getString("refresh_token"));
        assertFalse(prefs.getBoolean("isLogin"));
        Activity next = AppHost.launch();
        assertTrue(AppHost.describe(next), next instanceof MainActivity);
    }

    @Test
    public void changePasswordNeedsTheCurrentOneAndThenTheNewOneLogsIn() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        // Built directly, since the session came from signIn rather than from walking through the
        // screens.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cvChangePassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etCurrentPassword)).setText("not-mine");
        ((EditText) dialog.findViewById(R.id.etNewPassword)).setText("newsecret1");
        ((EditText) dialog.findViewById(R.id.etConfirmPassword)).setText("newsecret1");
        dialog.findViewById(R.id.tvChangePasswordBtn).performClick();
        assertTrue(AppHost.waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The old password still works, so the refused change reached nothing on the backend.
        assertEquals(200, tokenCode("asha@example.com", "secret123"));

        settings.findViewById(R.id.cvChangePassword).performClick();
        // The second tap opens a new dialog, so the latest one is fetched again instead of reusing
        // dialog.
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.etCurrentPassword)).setText("secret123");
        ((EditText) again.findViewById(R.id.etNewPassword)).setText("newsecret1");
        ((EditText) again.findViewById(R.id.etConfirmPassword)).setText("newsecret1");
        again.findViewById(R.id.tvChangePasswordBtn).performClick();
        assertTrue(AppHost.waitFor(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // On success the dialog closes itself, and afterwards only the new password is accepted.
        assertFalse(again.isShowing());
        assertEquals(200, tokenCode("asha@example.com", "newsecret1"));
        assertEquals(400, tokenCode("asha@example.com", "secret123"));
    }

    @Test
    public void inviteFriendsOffersTheInvitationThroughTheShareChooser() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = homeMenu(R.id.nav_invite);
        // Reads the start the home screen recorded without launching it; the share itself rides
        // inside the chooser as EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_via), String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.subject_here), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.share_content_body) + " Download the Reviewhub app @ https://play.google.com/store/apps/details?id=com.example.reviewhub",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
