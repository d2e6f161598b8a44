/*
 * Plays the part of a phone around the app under Robolectric. launch resolves the launcher intent
 * from the manifest and hands the first activity to follow, which repeatedly drains the main
 * looper, starts each explicit activity the app asks for, and stops once no start has happened for
 * a quiet period; waitFor polls a condition the same way. The other helpers set up what the
 * screens read: the backend server and the system property pointing the app at it, a signed-up
 * user with a stored session, the shadowed network state, and ways to read or drive views for
 * assertions.
 */
package com.org.xperto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.model.ProfileResponse;
import app.model.SignupRequest;
import app.model.AccountProfile;
import app.network.ApiClient;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * Runs the app in its host (Robolectric) as a phone would: launches the launcher activity of the
 * manifest, lets the main looper and the app's own threads run, and starts each activity that the
 * app starts, until the app settles on a screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in backend on this machine and points the app at it. */
    public static BackendServer startBackend() {
        // Port 0 lets the operating system choose a free port; the resulting URL goes into the
        // property the app reads for its backend.
        BackendServer server = BackendServer.start("127.0.0.1", 0);
        System.setProperty("app.backend.url", server.getBaseUrl());
        return server;
    }

    public static void stopBackend(BackendServer server) {
        // Cleared first, so no later call is pointed at a server that has stopped.
        System.clearProperty("app.backend.url");
        server.stop();
    }

    /** Launches the launcher activity, then follows the app until it settles. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(launch), 3000, 20000);
    }

    /**
     * Runs the app until no new activity has started for quietMillis (or maxMillis have passed)
     * and returns the activity it shows last.
     */
    public static Activity follow(Activity current, long quietMillis, long maxMillis) {
        Application app = RuntimeEnvironment.getApplication();
        // Timing uses the wall clock rather than the looper clock, so the app's own threads get
        // real time to finish requests.
        long start = System.currentTimeMillis();
        long lastChange = start;
        while (System.currentTimeMillis() - start < maxMillis) {
            // Runs every task now due on the main looper, including results that background
            // threads have posted back.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each start is handled once;
            // an intent with no component, such as a chooser, is dropped here without starting
            // anything.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The new activity becomes current and the quiet timer restarts; the one it
                // replaces is not paused or destroyed here. Skipping the sleep lets a chain of
                // starts be followed at once.
                current = start(next);
                lastChange = System.currentTimeMillis();
                continue;
            }
            // Example: with quietMillis 300, a screen that starts the next one 200 ms after the
            // last start is followed, while one that waits 400 ms is missed and the earlier
            // activity is returned.
            if (System.currentTimeMillis() - lastChange > quietMillis) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns the activity reached so far.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return current;
    }

    /** Runs the main looper until condition holds or maxMillis have passed. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long maxMillis) {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < maxMillis) {
            // The condition is checked only after the looper is drained, so it sees what posted
            // callbacks have done; the first true returns at once, and false comes only after
            // maxMillis or an interrupt.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // Loads the class named by the explicit intent; an unknown name becomes an unchecked
            // IllegalStateException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, resume and being made visible, with
            // this intent as its getIntent.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen as a user sees it: the activity, the texts it shows, an open dialog and the last toast. */
    public static String describe(Activity activity) {
        // Serves as an assertion message: when a screen check fails, it shows where the app
        // actually ended up.
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        for (String text : texts(activity.getWindow().getDecorView())) {
            screen.append("  ").append(text).append('\n');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("Dialog:\n");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                screen.append("  ").append(text).append('\n');
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            screen.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return screen.toString();
    }

    /** The non-empty texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown is false if this view or any ancestor is not visible, so hidden texts are left
        // out; EditText and Button are TextViews, so typed input and button labels are included.
        if (root instanceof TextView && root.isShown()) {
            CharSequence text = ((TextView) root).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Parent before children, depth first, which follows the order of the view tree.
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** Signs a new user up on the backend the way SignUpActivity does and returns the token reply. */
    public static JSONObject signUpAndLogIn(String email, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignupRequest request = new SignupRequest();
        request.setFirstName("Asha");
        request.setLastName("Rao");
        request.setEmailId(email);
        request.setPassword(password);
        // No mobile number or device id is set; any reply but 201 aborts with its code and body.
        ApiResponse signUp = ApiClient.postJson(app, "https://api.backend.example/signup", new Gson().toJson(request));
        if (signUp.getResponseCode() != 201) {
            throw new IllegalStateException("sign-up: " + signUp.getResponseCode() + " " + signUp.getResponseBody());
        }
        ApiResponse token = ApiClient.requestPasswordToken(app, "https://api.backend.example/oauth/token", "password", email, password, "Basic CLIENT_CREDENTIALS_PLACEHOLDER");
        // The token reply is parsed as it comes; nothing is stored in the preferences here.
        return new JSONObject(token.getResponseBody());
    }

    /**
     * Signs a new user up and stores the session as the login screen leaves it: the tokens, isLogin
     * and the profile of POST /users/login under NetworkUtils.saveUser's keys. The device counts as
     * registered for push (fcm_id stored), so the home screen asks Firebase for no token. Returns
     * the user's id.
     */
    public static String signIn(String email, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject tokens = signUpAndLogIn(email, password);
        RecentSearchPrefs prefs = RecentSearchPrefs.getInstance(app);
        // The tokens must be stored before the login call below, because postJsonWithAuth reads
        // the access token from these preferences.
        prefs.putString("access_token", tokens.getString("access_token"));
        prefs.putString("refresh_token", tokens.getString("refresh_token"));
        JSONObject login = new JSONObject().put("loginField", email).put("password", password);
        ApiResponse reply = ApiClient.postJsonWithAuth(app, "https://api.app.example/users/login", login.toString());
        AccountProfile user = new Gson().fromJson(reply.getResponseBody(), ProfileResponse.class).getUserProfileDao();
        prefs.putBoolean("isLogin", true);
        prefs.putString("userId", user.getUserId());
        prefs.putString("firstName", user.getFirstName());
        prefs.putString("lastName", user.getLastName());
        prefs.putString("emailId", user.getEmailId());
        prefs.putString("mobileNo", user.getMobileNo());
        prefs.putString("profileImageUrl", user.getProfileImageUrl());
        prefs.putString("fcm_id", "registered-device");
        app.getSharedPreferences("FirstInstall", Context.MODE_PRIVATE).edit().putBoolean("isFirstInstall", false).commit();
        return user.getUserId();
    }

    /**
     * Holds the network that was active when the device went offline, so setOnline(true) can
     * restore it; being static, it outlives a single test.
     */
    private static android.net.NetworkInfo connected;

    /** Takes the device off its network, or puts it back on as it was. */
    public static void setOnline(boolean online) {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured only while a network is active, so calling setOnline(false) twice keeps the
        // first network instead of overwriting it with null.
        if (!online && connectivity.getActiveNetworkInfo() != null) {
            connected = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(online ? connected : null);
    }

    /** Points the app at an address where no server answers, or back at server. */
    public static void setReachable(BackendServer server, boolean reachable) {
        // Port 1 on the loopback address, where connections are expected to fail; true restores
        // the server's own URL.
        System.setProperty("app.backend.url", reachable ? server.getBaseUrl() : "http://127.0.0.1:1");
    }

    /** Pulls the list down as a user's swipe does: the spinner shows and the listener hears of it. */
    public static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe) throws Exception {
        // The refresh listener has no public getter, so the private field is read by reflection;
        // NoSuchFieldException is thrown if the library has no field of that name.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The row of a list at position, scrolled into view; fails the test if it never shows. */
    public static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout; the view holder exists once the main looper has run,
        // hence the wait.
        list.scrollToPosition(position);
        org.junit.Assert.assertTrue("row " + position, waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
