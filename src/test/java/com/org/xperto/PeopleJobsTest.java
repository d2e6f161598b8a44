/*
 * Drives the profile, follow, unfollow, credit-balance and notification screens under Robolectric,
 * against a backend that AppHost starts before each test and stops after it. Helpers sign users up
 * or in over ApiClient and keep each user's access token in a map. They then swap the token and
 * user id stored in RecentSearchPrefs, so that later authenticated calls and screens act as that
 * user. Each test first builds its data through the API, then launches a screen and taps through
 * it. It waits for asynchronous loads with AppHost.waitFor and checks both the rendered rows and
 * what the backend lists afterwards.
 */
package com.org.xperto;

import static com.org.xperto.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.model.ListItem;
import app.model.SignupRequest;
import app.network.ApiClient;
import app.product.reviews.ProductDetailFragment;

import com.google.gson.Gson;
import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.activities.NotificationActivity;
import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.RedeemCreditsActivity;
import com.org.xperto.activities.RedeemHistoryActivity;
import com.org.xperto.activities.UserFollowingActivity;
import com.org.xperto.dashboard.DashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/**
 * People and credits (JOBS.md J39, J40, J42, J43, J44, J49, J53), driven from the screens a user
 * uses, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    private BackendServer server;
    private Application app;
    /**
     * Access token per user id, filled by signInMe and user, so actAs can switch the acting user
     * later without signing in again.
     */
    private final Map<String, String> tokens = new HashMap<>();

    @Before
    public void setUp() {
        // Clears the static preferences held by RecentSearchPrefs before each test: a static field
        // outlives the test instance while Robolectric gives each test a fresh application, so a
        // token or user id from an earlier test could otherwise carry over.
        RecentSearchPrefs.preferences = null;
        app = RuntimeEnvironment.getApplication();
        // A fresh backend per test keeps users, reviews and follows from one test out of the next;
        // tearDown stops it again.
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend(server);
    }

    /** Signs the app's user (Asha Rao) in, as AppHost does, and returns the id. */
    private String signInMe() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        // AppHost.signIn leaves the token in the preferences, so it is read back from there and
        // kept for later actAs calls.
        tokens.put(me, RecentSearchPrefs.getInstance(app).getString("access_token"));
        return me;
    }

    /** Signs another user up under firstName and acts as them; returns the id. */
    private String user(String firstName) throws Exception {
        // The email is built from the name, so each call within one test needs a distinct first
        // name.
        String email = firstName.toLowerCase() + "@example.com";
        SignupRequest request = new SignupRequest();
        request.setFirstName(firstName);
        request.setLastName("Rao");
        request.setEmailId(email);
        request.setPassword("secret123");
        ApiResponse signUp = ApiClient.postJson(app, "https://api.backend.example/signup", new Gson().toJson(request));
        String id = new JSONObject(signUp.getResponseBody()).getString("user_id");
        // Gets a token with the password grant for the new account, so the test can act as that
        // user without going through the sign-in screen.
        ApiResponse token = ApiClient.requestPasswordToken(app, "https://api.backend.example/oauth/token", "password", email, "secret123", "Basic CLIENT_CREDENTIALS_PLACEHOLDER");
        tokens.put(id, new JSONObject(token.getResponseBody()).getString("access_token"));
        // From here on the app acts as the new user; a test that needs another user again must
        // call actAs or signInMe afterwards.
        actAs(id);
        return id;
    }

    private void actAs(String userId) {
        // Overwrites both stored values that authenticated calls and screens read; userId must
        // already be in tokens, or tokens.get yields null for it.
        RecentSearchPrefs.getInstance(app).putString("access_token", tokens.get(userId));
        RecentSearchPrefs.getInstance(app).putString("userId", userId);
    }

    private void review(String userId, String productId) throws Exception {
        // Posted with whichever token was stored last, so userId should match the acting user;
        // anything but 201 stops the test here.
        JSONObject body = new JSONObject().put("productId", productId).put("userProductRating", 8).put("userId", userId)
                .put("reviewTitle", "Good value").put("reviewBody", "Does what it says, well made and easy to use every day.");
        assertEquals(201, ApiClient.postJsonWithAuth(app, "https://api.productreviews.example/reviews", body.toString()).getResponseCode());
    }

    private void follow(String userId, String otherId) throws Exception {
        // Uses the current token too, and requires 200 rather than the 201 that review expects.
        JSONObject body = new JSONObject().put("followingId", otherId).put("userId", userId);
        assertEquals(200, ApiClient.postJsonWithAuth(app, "https://api.review-app.example/users/follow", body.toString()).getResponseCode());
    }

    /** The ids of the users userId follows, as the backend lists them. */
    private List<String> followingOf(String userId) throws Exception {
        // Reads the list straight from the backend, so tests can check what a tap stored and not
        // only what the screen shows.
        JSONArray list = new JSONArray(ApiClient.getWithBearerAuth("https://api.qa-platform.example/users/followingList?userId=" + userId, app).getResponseBody());
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getString("followUserId"));
        }
        return ids;
    }

    /** The text of view id in each row of list from row first on. */
    private static List<String> column(RecyclerView list, int first, int id) {
        List<String> texts = new ArrayList<>();
        // Runs up to the adapter's item count; passing first = 1 skips the profile header at
        // position 0.
        for (int i = first; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MyProfileActivity loadedProfile(Activity shown, int rows) {
        // The AppHost.describe output of the shown screen is the failure message if the wrong
        // screen opened.
        assertTrue(AppHost.describe(shown), shown instanceof MyProfileActivity);
        MyProfileActivity profile = (MyProfileActivity) shown;
        // Waits for an exact row count: the header plus one row per activity, which the tests
        // below expect as 5 on the user's own profile and 4 on another user's.
        assertTrue(AppHost.describe(profile), AppHost.waitFor(() -> profile.adapter.getItemCount() == rows, 5000));
        return profile;
    }

    private static Activity openFromHomeMenu(int itemId) {
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        Toolbar toolbar = home.findViewById(R.id.toolbarRecentReviews);
        // The toolbar menu may be filled after setup, so the item is awaited before it is
        // triggered; performIdentifierAction returns false if nothing handled it.
        assertTrue(AppHost.waitFor(() -> toolbar.getMenu().findItem(itemId) != null, 5000));
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        // Returns the activity the menu action started, as found by AppHost.follow.
        return AppHost.follow(home, 300, 5000);
    }

    @Test
    public void homeAvatarOpensMyProfileWithMyDetailsAndMyRows() throws Exception {
        String me = signInMe();
        // One review gives the header non-trivial credit and reputation values to check.
        review(me, "prd-1001");
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        home.findViewById(R.id.IvprofilePicforProfile).performClick();
        // Five rows on one's own profile: the header and four activity rows.
        MyProfileActivity profile = loadedProfile(AppHost.follow(home, 300, 5000), 5);

        View header = row(profile.contentRecyclerView, 0);
        assertEquals("Asha Rao", text(header, R.id.tvUserFullName));
        assertEquals("NO", text(header, R.id.tvExpertProfileValue));
        // After a single review the header shows 10 credits and a reputation of 1.
        assertEquals("10", text(header, R.id.tvCreditProfileValue));
        assertEquals("1", text(header, R.id.tvReputationProfileValue));
        // One's own profile has no follow button.
        assertFalse(header.findViewById(R.id.tvFollowBtn).isShown());
        assertEquals(Arrays.asList("My Reviews", "My Questions", "My Answers", "Following"),
                column(profile.contentRecyclerView, 1, R.id.tvUserActivityLabel));
    }

    @Test
    public void aReviewAuthorRowOpensThatUsersProfileWithAFollowButton() throws Exception {
        String bela = user("Bela");
        // user switched the acting user to the new one, so this review is theirs; the next line
        // signs up a second user first, whose review on the same product therefore comes later.
        review(bela, "prd-1002");
        review(user("Chitra"), "prd-1002");
        // Back to the app's own user before opening the product page.
        signInMe();
        ListItem product = new ListItem("Orbit Lite Phone", "Electronics/Mobiles", "prd-1002", "cat-mobiles", ListItem.TYPE_SUGGESTION);
        Intent intent = new Intent(app, DashboardActivity.class).putExtra("product", product);
        DashboardActivity page = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // The detail fragment is looked up again on each poll, since it may not exist or have a
        // view yet.
        assertTrue(AppHost.waitFor(() -> details(page) != null && details(page).reviewsRecyclerView.getAdapter().getItemCount() == 2, 5000));
        // newest first: Chitra's review, then Bela's
        row(details(page).reviewsRecyclerView, 1).findViewById(R.id.rlReviewerContentView).performClick();

        // Another user's profile has four rows, and it must have been opened with the tapped
        // reviewer's id in its userId extra.
        MyProfileActivity profile = loadedProfile(AppHost.follow(page, 300, 5000), 4);
        assertEquals(bela, profile.getIntent().getStringExtra("userId"));
        View header = row(profile.contentRecyclerView, 0);
        assertEquals("Bela Rao", text(header, R.id.tvUserFullName));
        assertTrue(header.findViewById(R.id.tvFollowBtn).isShown());
        assertEquals("follow", text(header, R.id.tvFollowBtn));
        // Another user's picture can't be edited from here.
        assertFalse(header.findViewById(R.id.ivEditProfilePic).isShown());
        // On another user's profile the labels drop the word My and there is no Following row.
        assertEquals(Arrays.asList("Reviews", "Questions", "Answers"),
                column(profile.contentRecyclerView, 1, R.id.tvUserActivityLabel));
    }

    private static ProductDetailFragment details(DashboardActivity page) {
        // Returns the first ProductDetailFragment that already has a view, or null while none
        // does, which the waits above treat as not ready.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductDetailFragment && f.getView() != null) {
                return (ProductDetailFragment) f;
            }
        }
        return null;
    }

    @Test
    public void followOnAnotherUsersProfileFollowsThem() throws Exception {
        // The other user is created before signing in as the app's user, because user switches the
        // acting user.
        String bela = user("Bela");
        String me = signInMe();
        Intent intent = new Intent(app, MyProfileActivity.class).putExtra("userId", bela);
        MyProfileActivity profile = loadedProfile(Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get(), 4);
        // Row 0 is the header that holds the follow button.
        row(profile.contentRecyclerView, 0).findViewById(R.id.tvFollowBtn).performClick();

        // After the tap the label reads following and the button is disabled, so a second tap
        // can't send another follow; the backend then lists exactly that one user.
        assertTrue(AppHost.waitFor(() -> "following".equals(text(row(profile.contentRecyclerView, 0), R.id.tvFollowBtn)), 5000));
        assertFalse(row(profile.contentRecyclerView, 0).findViewById(R.id.tvFollowBtn).isEnabled());
        assertEquals(Arrays.asList(bela), followingOf(me));
    }

    @Test
    public void theFollowingRowOfMyProfileListsWhomIFollow() throws Exception {
        String bela = user("Bela");
        String chitra = user("Chitra");
        String me = signInMe();
        // Two follows, so the list has an order to check.
        follow(me, bela);
        follow(me, chitra);
        Intent own = new Intent(app, MyProfileActivity.class).putExtra("userId", me);
        MyProfileActivity profile = loadedProfile(Robolectric.buildActivity(MyProfileActivity.class, own).setup().get(), 5);
        // Position 4 is the last of the five rows, the one the first test finds labelled
        // Following.
        row(profile.contentRecyclerView, 4).findViewById(R.id.tvUserActivityText).performClick();

        Activity shown = AppHost.follow(profile, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof UserFollowingActivity);
        RecyclerView list = ((UserFollowingActivity) shown).followingRecyclerView;
        assertTrue(AppHost.waitFor(list::isShown, 5000));
        // Names are expected in the order the follows were made.
        assertEquals(Arrays.asList("Bela Rao", "Chitra Rao"), column(list, 0, R.id.tvFollowerName));
    }

    @Test
    public void unfollowAsksFirstAndOnYesDropsTheUser() throws Exception {
        String bela = user("Bela");
        String chitra = user("Chitra");
        String me = signInMe();
        follow(me, bela);
        follow(me, chitra);
        Intent intent = new Intent(app, UserFollowingActivity.class).putExtra("userId", me);
        UserFollowingActivity screen = Robolectric.buildActivity(UserFollowingActivity.class, intent).setup().get();
        RecyclerView list = screen.followingRecyclerView;
        assertTrue(AppHost.waitFor(list::isShown, 5000));

        // Taps unfollow on row 0, the first user followed.
        row(list, 0).findViewById(R.id.btnUnFollow).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation text is looked for in AppHost.describe of the screen rather than read
        // from the dialog itself.
        assertTrue(AppHost.describe(screen), AppHost.describe(screen).contains("Are you sure you want to unfollow user?"));
        // Answering no must leave both the rows and the backend list unchanged.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.waitFor(() -> !ask.isShowing(), 5000));
        assertEquals(Arrays.asList("Bela Rao", "Chitra Rao"), column(list, 0, R.id.tvFollowerName));
        assertEquals(Arrays.asList(bela, chitra), followingOf(me));

        row(list, 0).findViewById(R.id.btnUnFollow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals(Arrays.asList("Chitra Rao"), column(list, 0, R.id.tvFollowerName));
        assertEquals(Arrays.asList(chitra), followingOf(me));
    }

    @Test
    public void redeemCreditsFromTheHomeMenuShowsMyBalance() throws Exception {
        String me = signInMe();
        review(me, "prd-1001");
        review(me, "prd-1002");
        JSONObject redeem = new JSONObject().put("amountRequest", "5").put("mobileNumber", "9876543210").put("userId", me);
        // Requests redemption of 5 credits; the response code isn't checked.
        ApiClient.postJsonWithAuth(app, "https://api.app-backend.example/users/requestCredit", redeem.toString());

        Activity shown = openFromHomeMenu(R.id.nav_redeem_credits);
        assertTrue(AppHost.describe(shown), shown instanceof RedeemCreditsActivity);
        TextView balance = ((RedeemCreditsActivity) shown).creditValueText;
        // The expected 15 equals two reviews at the 10 credits the first test shows for one, less
        // the 5 requested.
        assertTrue(AppHost.describe(shown), AppHost.waitFor(() -> "15".equals(balance.getText().toString()), 5000));
    }

    @Test
    public void notificationsListMineNewestFirstAndEachRowOpensItsScreen() throws Exception {
        String me = signInMe();
        String bela = user("Bela");
        // Signing up the other user switched the acting user, so actAs restores the app's user
        // before its own follow.
        actAs(me);
        follow(me, bela);
        review(me, "prd-1001");
        JSONObject redeem = new JSONObject().put("amountRequest", "5").put("mobileNumber", "9876543210").put("userId", me);
        ApiClient.postJsonWithAuth(app, "https://api.app-backend.example/users/requestCredit", redeem.toString());
        // Acts as the other user for the follow and the review that should reach the app's user.
        actAs(bela);
        follow(bela, me);
        review(bela, "prd-1002");
        // The notification screen is opened as the app's user.
        actAs(me);

        Activity shown = openFromHomeMenu(R.id.notification_personal);
        assertTrue(AppHost.describe(shown), shown instanceof NotificationActivity);
        NotificationActivity screen = (NotificationActivity) shown;
        RecyclerView list = screen.notificationList;
        // Three rows, newest first: the other user's review, their follow and the pending redeem
        // request; the app user's own follow and review add none.
        assertTrue(AppHost.describe(screen), AppHost.waitFor(() -> list.isShown() && list.getAdapter().getItemCount() == 3, 5000));
        assertEquals(Arrays.asList("Bela Rao reviewed Orbit Lite Phone", "Bela Rao started following you",
                "Your request to redeem 5 credits is pending"), column(list, 0, R.id.tvNotificationContent));

        // Every row is tapped on the same notification screen, and AppHost.follow returns
        // whichever screen that tap started.
        row(list, 0).performClick();
        Activity following = AppHost.follow(screen, 300, 5000);
        assertTrue(AppHost.describe(following), following instanceof UserFollowingActivity);
        assertTrue(AppHost.waitFor(() -> AppHost.describe(following).contains("Bela Rao"), 5000));

        row(list, 1).performClick();
        MyProfileActivity profile = loadedProfile(AppHost.follow(screen, 300, 5000), 4);
        assertEquals("Bela Rao", text(row(profile.contentRecyclerView, 0), R.id.tvUserFullName));

        row(list, 2).performClick();
        Activity history = AppHost.follow(screen, 300, 5000);
        assertTrue(AppHost.describe(history), history instanceof RedeemHistoryActivity);
        assertTrue(AppHost.waitFor(() -> AppHost.describe(history).contains("9876543210"), 5000));
    }
}
