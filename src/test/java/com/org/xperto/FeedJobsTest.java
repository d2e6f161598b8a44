/*
 * Runs the home feed and its review rows end to end under Robolectric. Each test seeds reviews and
 * votes on the backend through ApiClient, signing in as several users in turn. It then signs in
 * the viewer, launches the app and reads the RecyclerView rows back as titles or texts. reviewer,
 * voteAs, feed and reported talk to the backend directly, while home, detail, reportFromRow and
 * submitReport drive the UI. Sign-in is shared state: whoever AppHost.signIn ran for last is the
 * author, voter or viewer of every following call and launched screen, so the order of seeding and
 * signing in decides what each test sees.
 */
package com.org.xperto;

import static com.org.xperto.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.network.ApiClient;

import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.TopRecentReviews;
import com.org.xperto.dashboard.DashboardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * The home feed and its review rows (JOBS.md J11-J16), from the launcher and the home screen on,
 * against the stand-in backend, with reviews written by several users.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * A new backend per test, started in setUp and stopped in tearDown, so reviews and votes
     * seeded by one test never reach another.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // Resets the static preferences holder before each test so nothing it cached for an
        // earlier test, such as a stored user id, carries over.
        RecentSearchPrefs.preferences = null;
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        // Stopping here lets the next setUp start its own backend.
        AppHost.stopBackend(server);
    }

    /** Signs a new user in and has them review each product as the write-review screen does; returns the review ids. */
    private List<String> reviewer(String name, String... productIds) throws Exception {
        // Leaves this user signed in after the method returns, so callers must sign the viewer in
        // afterwards unless the last reviewer is meant to be the viewer.
        AppHost.signIn(name + "@example.com", "secret123");
        List<String> ids = new ArrayList<>();
        for (String productId : productIds) {
            // The "name on productId" title is how every test identifies a row, and rating 8 is
            // what the detail screen later shows as "8/10".
            JSONObject review = new JSONObject().put("productId", productId).put("userProductRating", 8)
                    .put("reviewTitle", name + " on " + productId).put("reviewBody", "What " + name + " found using " + productId + ".");
            ApiResponse posted = ApiClient.postJsonWithAuth(app, "https://api.productreviews.example/reviews", review.toString());
            // The reply body is the assertion message, so a refused post shows the server's
            // reason.
            assertEquals(posted.getResponseBody(), 201, posted.getResponseCode());
            // Ids come back in posting order, so ids.get(0) is the first product passed in.
            ids.add(new JSONObject(posted.getResponseBody()).getString("reviewId"));
        }
        return ids;
    }

    /** Twelve reviews, more than a page, of Electronics and Home (none of Books): ravi's, then meera's. */
    private void twelveReviews() throws Exception {
        // ravi posts first and meera second, so the newest-first feed opens with meera's six, last
        // posted first. The prd-1xxx products are the eight reviews the Electronics chip later
        // shows, and no Books product is reviewed.
        reviewer("ravi", "prd-1001", "prd-1002", "prd-1101", "prd-1102", "prd-2001", "prd-2002");
        reviewer("meera", "prd-2101", "prd-2102", "prd-1001", "prd-1002", "prd-1101", "prd-1102");
    }

    /** Marks a review useful as another signed-in user. */
    private void voteAs(String name, String reviewId) throws Exception {
        AppHost.signIn(name + "@example.com", "secret123");
        JSONObject vote = new JSONObject().put("reviewId", reviewId);
        // The vote counts for whoever signIn made current; the test expects 200, not 201.
        assertEquals(200, ApiClient.postJsonWithAuth(app, "https://api.reviews-service.example/reviews/helpful", vote.toString()).getResponseCode());
    }

    private RecentReviewActivity home() {
        Activity screen = AppHost.launch();
        // describe(screen) is the failure message, so a launch that lands elsewhere reports what
        // it showed.
        assertTrue(AppHost.describe(screen), screen instanceof RecentReviewActivity);
        return (RecentReviewActivity) screen;
    }

    private static boolean shows(RecyclerView list, int items) {
        // Polls for up to ten seconds and returns false on timeout rather than failing, so callers
        // assert on the result.
        return AppHost.waitFor(() -> list.getAdapter().getItemCount() == items, 10000);
    }

    /** The title of each review row, or the headline of each ad row, as the list shows them. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Ad rows have no review-title view, so a null here means an ad row and its headline
            // is read instead.
            TextView title = row.findViewById(R.id.tvReviewTitleRecentReview);
            titles.add(String.valueOf(title != null ? title.getText() : ((TextView) row.findViewById(R.id.ad_headline)).getText()));
        }
        return titles;
    }

    /** The feed as the backend hands it to the signed-in user, newest first: each review's JSON by its title. */
    private JSONObject feed() throws Exception {
        // The user id saved at sign-in, so the feed is fetched as the signed-in viewer and carries
        // that viewer's per-review flags such as hitFlag.
        String me = RecentSearchPrefs.getInstance(app).getString("userId");
        ApiResponse reply = ApiClient.getWithBearerAuth("https://api.reviewhub.example/reviews/recent?userId=" + me + "&reviewId=", app);
        JSONArray reviews = new JSONObject(reply.getResponseBody()).getJSONArray("RecentReview");
        JSONObject byTitle = new JSONObject();
        for (int i = 0; i < reviews.length(); i++) {
            // Keying by title relies on each reviewer reviewing each product once; a repeated
            // title would keep only the later review.
            byTitle.put(reviews.getJSONObject(i).getString("reviewTitle"), reviews.getJSONObject(i));
        }
        return byTitle;
    }

    /** Whether the backend already holds the signed-in user's report of the review: a second report is refused. */
    private boolean reported(String reviewId) throws Exception {
        JSONObject again = new JSONObject().put("reviewId", reviewId).put("reportReason", "again");
        // Relies on the backend answering 409 to a repeat report. When no earlier report exists,
        // this call itself files one with reason "again", so ask only once per review.
        return ApiClient.postJsonWithAuth(app, "https://api.reviews-service.example/reviews/report", again.toString()).getResponseCode() == 409;
    }

    /** Opens the review of a row in full, through its "know more". */
    private static Fragment detail(Activity screen, RecyclerView list, int position) {
        row(list, position).findViewById(R.id.tvKnowMoreButtonRecentReview).performClick();
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager();
        // The fragment transaction is committed after the click returns, so this waits for both
        // the fragment tagged "detail" and its view to exist.
        assertTrue(AppHost.waitFor(() -> fragments.findFragmentByTag("detail") != null && fragments.findFragmentByTag("detail").getView() != null, 5000));
        return fragments.findFragmentByTag("detail");
    }

    /** The report dialog of a row, opened from its three-dot menu. */
    private Dialog reportFromRow(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.tvReviewThreeDotRecentReview).performClick();
        // A condition that is never true makes waitFor a plain 200 ms pause, giving the popup menu
        // time to open.
        AppHost.waitFor(() -> false, 200);
        // The newest popup window's content is the row menu's ListView; its first item must be
        // Report before it is clicked.
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("Report", String.valueOf(((androidx.appcompat.view.menu.MenuItemImpl) items.getAdapter().getItem(0)).getTitle()));
        items.performItemClick(null, 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a reason in the report dialog, types text where given, and submits. */
    private static void submitReport(Dialog dialog, String reason, String text) {
        // Selects the entry equal to reason. If none matches, the selection stays as it was, which
        // is how the tests submit with no reason chosen.
        Spinner reasons = dialog.findViewById(R.id.spinnerReportOption);
        for (int i = 0; i < reasons.getCount(); i++) {
            if (reason.equals(reasons.getItemAtPosition(i))) {
                reasons.setSelection(i);
            }
        }
        // Lets the spinner deliver its selection, for example revealing the text field for
        // "Other", before text is typed and submit is pressed.
        AppHost.waitFor(() -> false, 200);
        // With null text the field is left as it is, so submit runs with whatever it already
        // holds.
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.etUserReason)).setText(text);
        }
        dialog.findViewById(R.id.tvSubmitReport).performClick();
    }

    @Test
    public void homeFeedFromTheLauncherShowsTheNewestReviewsWithTwoAdRowsAndLoadsTheNextPageAtTheEnd() throws Exception {
        // Twelve reviews against a first page of ten: meera's six and ravi's four newest fill it,
        // and ravi's last two arrive only with the next page.
        twelveReviews();
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = home();
        RecyclerView list = home.reviewRecycler;
        // 12 items are ten reviews plus two ad rows, at positions 5 and 10 in the expected list
        // below.
        assertTrue(AppHost.describe(home), shows(list, 12));
        assertEquals(Arrays.asList("meera on prd-1102", "meera on prd-1101", "meera on prd-1002", "meera on prd-1001", "meera on prd-2102",
                "Placeholder ad 1", "meera on prd-2101", "ravi on prd-2002", "ravi on prd-2001", "ravi on prd-1102",
                "Placeholder ad 2", "ravi on prd-1101"), titles(list));
        View ad = row(list, 5);
        List<String> adTexts = AppHost.texts(ad);
        assertTrue(adTexts.toString(), adTexts.containsAll(Arrays.asList("Ad", "A placeholder ad: no ad network is reached here.", "Placeholder")));
        // The ad row fills only its headline, body and call to action; the other assets stay
        // INVISIBLE, not GONE.
        for (int asset : new int[] {R.id.ad_icon, R.id.ad_price, R.id.ad_store, R.id.ad_stars, R.id.ad_advertiser}) {
            assertEquals(View.INVISIBLE, ad.findViewById(asset).getVisibility());
        }
        // The loading dialog must be dismissed once the first page is shown.
        assertFalse(home.progressDialog.isShowing());

        // scrolling to the end brings the page after the last review shown
        row(list, 0);
        // Scrolls far past the end to trigger the next-page load keyed on the last review shown.
        list.scrollBy(0, 100000);
        // Two more rows and no extra ad: 12 becomes 14 with ravi's two oldest reviews.
        assertTrue(shows(list, 14));
        assertEquals(Arrays.asList("ravi on prd-1002", "ravi on prd-1001"), titles(list).subList(12, 14));
    }

    @Test
    public void topReviewsFromTheHomeBottomNavShowTheMostVotedFirst() throws Exception {
        // ravi's first review gets two votes (kiran, dev), his second one (dev) and meera's none,
        // which gives the expected order 2, 1, 0.
        List<String> ravi = reviewer("ravi", "prd-1001", "prd-2001");
        reviewer("meera", "prd-3001");
        voteAs("kiran", ravi.get(0));
        voteAs("dev", ravi.get(0));
        voteAs("dev", ravi.get(1));
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = home();
        home.bottomNav.findViewById(R.id.bottom_nav_topReviews2).performClick();
        // follow waits for the activity the bottom-nav click started and returns it.
        Activity shown = AppHost.follow(home, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof TopRecentReviews);
        RecyclerView list = ((TopRecentReviews) shown).recyclerView;
        assertTrue(AppHost.describe(shown), shows(list, 3));
        assertTrue(AppHost.describe(shown).contains("Top Reviews"));
        assertEquals(Arrays.asList("ravi on prd-1001", "ravi on prd-2001", "meera on prd-3001"), titles(list));
        assertTrue(AppHost.texts(row(list, 0)).contains("2 people found this useful"));

        // opened offline, try again brings the list back
        AppHost.setOnline(false);
        // Built directly while offline, so its first load fails and the error view shows in place
        // of the list.
        TopRecentReviews offline = Robolectric.buildActivity(TopRecentReviews.class).setup().get();
        assertTrue(offline.networkErrorView.isShown());
        AppHost.setOnline(true);
        // Going back online before the retry lets the same screen load all three reviews and hide
        // the error view.
        offline.findViewById(R.id.tryAgainBtn).performClick();
        assertTrue(AppHost.describe(offline), shows(offline.recyclerView, 3));
        assertFalse(offline.networkErrorView.isShown());
    }

    @Test
    public void aReviewAddedFromTheSearchScreenShowsAtTheTopOfTheReloadedFeed() throws Exception {
        // Scrolling to 14 items first shows that the reload afterwards replaces, not appends to,
        // the list.
        twelveReviews();
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = home();
        RecyclerView list = home.reviewRecycler;
        assertTrue(shows(list, 12));
        row(list, 0);
        list.scrollBy(0, 100000);
        assertTrue(shows(list, 14));

        home.findViewById(R.id.cvSearch).performClick();
        IntentForResult search = shadowOf(home).peekNextStartedActivityForResult();
        // Search is opened for a result with request code 10, which is how home later sees the
        // result.
        assertEquals(10, search.requestCode);
        DashboardActivity dashboard = (DashboardActivity) AppHost.follow(home, 300, 5000);
        // the user writes a review there (the product screen marks it so), then goes back
        JSONObject review = new JSONObject().put("productId", "prd-3101").put("userProductRating", 9)
                .put("reviewTitle", "asha on prd-3101").put("reviewBody", "Written from the search screen.");
        assertEquals(201, ApiClient.postJsonWithAuth(app, "https://api.productreviews.example/reviews", review.toString()).getResponseCode());
        // Marks that a review was written, so the result sent back on back press asks home to
        // reload.
        dashboard.setReviewAdded(true);
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
        // Robolectric does not pass results between activities, so the finished dashboard's code
        // and intent are handed to home by hand.
        shadowOf(home).receiveResult(search.intent, shadowOf(dashboard).getResultCode(), shadowOf(dashboard).getResultIntent());

        // The reload returns the first page again, so the count is back to 12 with asha's new
        // review first.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12 && titles(list).get(0).equals("asha on prd-3101"), 10000));
        assertEquals("meera on prd-1102", titles(list).get(1));
    }

    @Test
    public void aFeedRowOpensTheReviewInFullAndBackReturnsToTheList() throws Exception {
        // Newest first: prd-2001 is row 0 and prd-1001 row 1, which is the row opened below.
        reviewer("ravi", "prd-1001", "prd-2001");
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = home();
        RecyclerView list = home.reviewRecycler;
        assertTrue(shows(list, 2));
        detail(home, list, 1);
        // The detail replaces the list in the same activity, so the list is hidden, not finished.
        assertEquals(View.GONE, list.getVisibility());
        String screen = AppHost.describe(home);
        assertTrue(screen, screen.contains("Detail"));
        assertTrue(screen, screen.contains("ravi on prd-1001"));
        assertTrue(screen, screen.contains("What ravi found using prd-1001."));
        assertTrue(screen, screen.contains("Nimbus X2 Smartphone"));
        // The rating of 8 posted by reviewer, shown out of ten.
        assertTrue(screen, screen.contains("8/10"));

        // Back pops the detail fragment and leaves home open, as the isFinishing check shows.
        home.onBackPressed();
        assertTrue(AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("detail") == null, 5000));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.frameLayoutRecentReviewDetail).getVisibility());
        assertFalse(home.isFinishing());
        assertEquals(Arrays.asList("ravi on prd-2001", "ravi on prd-1001"), titles(list));
    }

    @Test
    public void othersReviewsAreMarkedUsefulFromTheirRowOrTheirDetailButOnesOwnCannotBe() throws Exception {
        reviewer("ravi", "prd-1001", "prd-1101", "prd-2001");
        // asha posts last, so she stays signed in and is the viewer with no further signIn. Her
        // review is newest and therefore row 0.
        reviewer("asha", "prd-3001");
        RecentReviewActivity home = home();
        RecyclerView list = home.reviewRecycler;
        assertTrue(shows(list, 4));
        assertEquals(Arrays.asList("asha on prd-3001", "ravi on prd-2001", "ravi on prd-1101", "ravi on prd-1001"), titles(list));
        // one's own review: no three-dot menu, and Useful can't be pressed
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tvReviewThreeDotRecentReview).getVisibility());
        // Row 0 is the viewer's own review, so Useful is disabled and the menu hidden.
        assertFalse(row(list, 0).findViewById(R.id.btnUsefulCountRecentReview).isEnabled());

        // from a row
        row(list, 1).findViewById(R.id.btnUsefulCountRecentReview).performClick();
        // One vote from the viewer; the button then stays disabled for that row.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(row(list, 1)).contains("1 people found this useful"), 5000));
        assertFalse(row(list, 1).findViewById(R.id.btnUsefulCountRecentReview).isEnabled());

        // from the detail of a row further down
        Fragment detail = detail(home, list, 3);
        View useful = detail.getView().findViewById(R.id.btnDetailFragmentHitsBtn);
        assertTrue(useful.isEnabled());
        useful.performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.describe(home).contains("1 people found this useful") && !useful.isEnabled(), 5000));
        home.onBackPressed();
        assertTrue(AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE, 5000));
        assertEquals(Arrays.asList("asha on prd-3001", "ravi on prd-2001", "ravi on prd-1101", "ravi on prd-1001"), titles(list));
        assertTrue(AppHost.texts(row(list, 3)).contains("1 people found this useful"));
        // Row 2 was not voted on, so it shows no count and its button still works.
        assertFalse(AppHost.texts(row(list, 2)).contains("1 people found this useful"));
        assertTrue(row(list, 2).findViewById(R.id.btnUsefulCountRecentReview).isEnabled());

        // Read back as asha: hitFlag true marks the review she voted on through the detail, and
        // her own review has no votes.
        JSONObject feed = feed();
        assertEquals(1, feed.getJSONObject("ravi on prd-2001").getInt("helpfulCount"));
        assertEquals(0, feed.getJSONObject("ravi on prd-1101").getInt("helpfulCount"));
        assertEquals(1, feed.getJSONObject("ravi on prd-1001").getInt("helpfulCount"));
        assertTrue(feed.getJSONObject("ravi on prd-1001").getBoolean("hitFlag"));
        assertEquals(0, feed.getJSONObject("asha on prd-3001").getInt("helpfulCount"));

        // a detail left before the answer comes: the vote still counts
        Fragment leaving = detail(home, list, 2);
        // Votes and leaves at once, so the reply arrives after the fragment is gone.
        leaving.getView().findViewById(R.id.btnDetailFragmentHitsBtn).performClick();
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        // The fragment is detached once the pending back transaction runs.
        assertTrue(leaving.getActivity() == null);
        // A one-second pause for the vote request to finish on the backend.
        AppHost.waitFor(() -> false, 1000);
        // The vote on prd-1101 is recorded even though its screen was left first.
        assertEquals(1, feed().getJSONObject("ravi on prd-1101").getInt("helpfulCount"));
    }

    @Test
    public void aRowsThreeDotMenuReportsTheReviewOnlyWithAReasonAndOtherOnlyWithItsText() throws Exception {
        List<String> ravi = reviewer("ravi", "prd-1001", "prd-2001");
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = home();
        RecyclerView list = home.reviewRecycler;
        assertTrue(shows(list, 2));

        // Row 0 is prd-2001, ravi's second review, hence ravi.get(1) below.
        Dialog dialog = reportFromRow(list, 0);
        assertTrue(dialog.isShowing());
        // no reason chosen: the dialog stays, nothing is sent
        dialog.findViewById(R.id.tvSubmitReport).performClick();
        // Submitting with nothing selected only shows this toast and keeps the dialog open.
        assertEquals("Select reason!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // a listed reason, the first one
        submitReport(dialog, "Spam or advertising", null);
        assertFalse(dialog.isShowing());
        assertTrue(AppHost.waitFor(() -> "Report Submitted".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(reported(ravi.get(1)));

        // "Other" asks for its text
        Dialog other = reportFromRow(list, 1);
        // "Other" with no text is refused: the reason field shows with an error and the dialog
        // stays.
        submitReport(other, "Other", null);
        EditText reason = other.findViewById(R.id.etUserReason);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals("Enter reason", String.valueOf(reason.getError()));
        assertTrue(other.isShowing());
        // Clears earlier toasts so the wait below sees this report's "Report Submitted", not the
        // first one's.
        ShadowToast.reset();
        submitReport(other, "Other", "Copied from another site");
        assertFalse(other.isShowing());
        assertTrue(AppHost.waitFor(() -> "Report Submitted".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Row 1 is prd-1001, ravi's first review.
        assertTrue(reported(ravi.get(0)));
    }

    @Test
    public void theReportItemOfAReviewsDetailInTopReviewsOpensTheReportDialog() throws Exception {
        List<String> ravi = reviewer("ravi", "prd-1001");
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = home();
        home.bottomNav.findViewById(R.id.bottom_nav_topReviews2).performClick();
        TopRecentReviews top = (TopRecentReviews) AppHost.follow(home, 300, 5000);
        assertTrue(shows(top.recyclerView, 1));
        Fragment detail = detail(top, top.recyclerView, 0);
        Toolbar toolbar = detail.getView().findViewById(R.id.detailFragmentToolbar);
        // The detail toolbar's menu is filled after the fragment shows, so this waits for the
        // report item before invoking it.
        assertTrue(AppHost.waitFor(() -> toolbar.getMenu().findItem(R.id.review_report) != null, 5000));
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.review_report, 0));

        // The report dialog opens over the detail; the activity and its detail frame stay as they
        // were.
        assertFalse(top.isFinishing());
        assertTrue(AppHost.describe(top), AppHost.describe(top).contains("What ravi found using prd-1001."));
        assertEquals(View.VISIBLE, top.findViewById(R.id.frameLayoutTopRecentReviewDetail).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.describe(top).contains("Report this review"));
        // A listed reason needs no text, so this one submits directly.
        submitReport(dialog, "Not about this product", null);
        assertTrue(AppHost.waitFor(() -> "Report Submitted".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(reported(ravi.get(0)));
    }

    @Test
    public void aCategoryChipShowsThatCategorysReviewsOnlyAndNoneWhenItHasNone() throws Exception {
        twelveReviews();
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = home();
        RecyclerView list = home.reviewRecycler;
        RecyclerView chips = home.categoryRecycler;
        assertTrue(shows(list, 12));
        // Four chips; the tests use row 1 for Electronics and row 3 for Books.
        assertTrue(AppHost.waitFor(() -> chips.getChildCount() == 4, 5000));
        assertEquals("Electronics", AppHost.texts(row(chips, 1)).get(0));
        row(chips, 1).findViewById(R.id.categoryCardRecent).performClick();
        // The chip filter gives the eight prd-1xxx reviews, newest first, with no ad rows among
        // them.
        assertTrue(shows(list, 8));
        assertEquals(Arrays.asList("meera on prd-1102", "meera on prd-1101", "meera on prd-1002", "meera on prd-1001",
                "ravi on prd-1102", "ravi on prd-1101", "ravi on prd-1002", "ravi on prd-1001"), titles(list));
        // no page of the whole feed is added at the end of a category's list
        row(list, 0);
        list.scrollBy(0, 100000);
        // Expected to time out: the count stays 8 for three seconds, so the end of a category's
        // list loads no feed page.
        assertFalse(AppHost.waitFor(() -> list.getAdapter().getItemCount() != 8, 3000));

        assertEquals("Books", AppHost.texts(row(chips, 3)).get(0));
        row(chips, 3).findViewById(R.id.categoryCardRecent).performClick();
        // Books has no reviews, so the list becomes empty.
        assertTrue(shows(list, 0));
        // the selected chip, bound again to another category, is no longer highlighted
        RecyclerView.ViewHolder books = chips.findViewHolderForAdapterPosition(3);
        // Rebinding the selected Books holder to position 2 stands for that chip being recycled
        // for another category.
        chips.getAdapter().bindViewHolder(books, 2);
        // Its name returns to colorPrimary, so the highlight is not carried over to the other
        // category.
        assertEquals(app.getResources().getColor(R.color.colorPrimary),
                ((TextView) books.itemView.findViewById(R.id.categoryName)).getCurrentTextColor());
    }
}
