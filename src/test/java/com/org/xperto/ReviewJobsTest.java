/*
 * Drives the review and product flows end to end under Robolectric: it starts real screens, clicks
 * their views and checks both what they show and what the backend then holds. Each test starts a
 * fresh backend, signs users in through AppHost, and seeds reviews or requests by posting straight
 * through ApiClient. It then opens the screens and polls with AppHost.waitFor until the
 * asynchronous loads land. setUp resets the shared preferences and starts the server, and tearDown
 * stops it, so data from one test never reaches another. The helpers rows, titles and firstList
 * turn lists into the plain texts the assertions compare.
 */
package com.org.xperto;

import static com.org.xperto.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.RecentSearchPrefs;
import app.answers.EditReviewDialog;
import app.model.ApiResponse;
import app.model.Category;
import app.network.ApiClient;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.org.xperto.activities.AddReviewActivity;
import com.org.xperto.activities.AddReviewRequestActivity;
import com.org.xperto.activities.CatalogueActivity;
import com.org.xperto.activities.FilterActivity;
import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.ReviewRequestActivity;
import com.org.xperto.activities.UserReviewActivity;
import com.org.xperto.dashboard.DashboardActivity;

import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * The review and product jobs (JOBS.md J19-J21, J24, J28, J29, J58), driven from the screens a
 * user uses, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    /**
     * The body text of every review the helpers post, so seeded reviews differ only by product,
     * rating and title.
     */
    private static final String BODY = "Solid build, the battery lasts two days and the screen stays readable in bright sun outdoors.";

    /**
     * Started in setUp and stopped in tearDown; tests also hand it to AppHost.setReachable to cut
     * the app off from it.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // Clears the static preferences field before each test, so nothing an earlier test stored
        // (cached categories, user id, recent searches) is what this test starts from.
        RecentSearchPrefs.preferences = null;
        app = RuntimeEnvironment.getApplication();
        // A new backend per test, so every review, vote and request a test posts is gone by the
        // next test.
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend(server);
    }

    /** The texts of every row of a list, as it shows them. */
    private static List<String> rows(RecyclerView list) {
        // Collects the texts of rows 0 to itemCount-1 in adapter order, flattened into one list,
        // so a check can ask whether any row shows a given text.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.addAll(AppHost.texts(row(list, i)));
        }
        return texts;
    }

    /** A new user (signed in as that user) reviews the product as AddReviewActivity posts it. */
    private String review(String email, String productId, int rating, String title) throws Exception {
        AppHost.signIn(email, "secret123");
        return review(productId, rating, title);
    }

    /** The signed-in user reviews the product. */
    private String review(String productId, int rating, String title) throws Exception {
        // The user id that the preceding sign-in left in the preferences; the review is posted as
        // that user.
        String userId = RecentSearchPrefs.getInstance(app).getString("userId");
        JSONObject review = new JSONObject().put("productId", productId).put("userId", userId).put("userProductRating", rating)
                .put("reviewTitle", title).put("reviewBody", BODY).put("reviewerName", "Asha Rao");
        // Posts the same JSON the write screen would send, bypassing the UI, so tests can seed
        // many reviews quickly.
        ApiResponse posted = ApiClient.postJsonWithAuth(app, "https://api.appbackend.example/reviews", review.toString());
        // The server's body is the failure message, so a rejected post shows why it was rejected.
        assertEquals(posted.getResponseBody(), 201, posted.getResponseCode());
        // The new review's id is returned so callers can vote on or edit that exact review.
        return new JSONObject(posted.getResponseBody()).getString("reviewId");
    }

    /** Types into the search field and lets the 600 ms pause pass. */
    private static void type(DashboardActivity search, String text) throws Exception {
        search.suggestionEditText.setText(text);
        // 650 ms is just over the 600 ms debounce; real time passes first, in case the pause is
        // measured on the wall clock.
        Thread.sleep(650);
        // The main looper is paused under Robolectric, so it is advanced by the same 650 ms to run
        // the delayed search callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
    }

    private static void select(DashboardActivity search, String category) {
        // Scans every spinner item without breaking, so if two categories share a name the last
        // one is selected; if none match, the selection stays and the wait below fails.
        for (int i = 0; i < search.categorySpinner.getCount(); i++) {
            if (((Category) search.categorySpinner.getItemAtPosition(i)).getCategoryName().equals(category)) {
                search.categorySpinner.setSelection(i);
            }
        }
        // "All" means no category filter, so the screen's categoryName is expected to be null; for
        // example, "Books" expects "Books" and "All" expects null.
        String expected = category.equals("All") ? null : category;
        // Objects.equals is used because the expected value may be null. The selection is applied
        // asynchronously, so this polls for up to 5 seconds.
        assertTrue(AppHost.waitFor(() -> java.util.Objects.equals(expected, search.categoryName), 5000));
    }

    /** The product page of a catalogue product, opened from its catalogue row. */
    private DashboardActivity openProduct(String categoryName, String productName) {
        // The catalogue screen takes its category path from the categoryName extra.
        Intent intent = new Intent(app, CatalogueActivity.class).putExtra("categoryName", categoryName);
        CatalogueActivity catalogue = Robolectric.buildActivity(CatalogueActivity.class, intent).setup().get();
        // The catalogue list is filled asynchronously, so the rows are only read once an adapter
        // is set.
        assertTrue(AppHost.waitFor(() -> catalogue.recyclerView.getAdapter() != null, 5000));
        for (int i = 0; i < catalogue.recyclerView.getAdapter().getItemCount(); i++) {
            // Clicks the first row that shows the product name. If no row matches, nothing is
            // clicked, and the instanceof check below fails with a description of the screen.
            if (AppHost.texts(row(catalogue.recyclerView, i)).contains(productName)) {
                row(catalogue.recyclerView, i).performClick();
                break;
            }
        }
        // follow returns the activity that the click started, which is checked to be the product
        // page.
        Activity shown = AppHost.follow(catalogue, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof DashboardActivity);
        return (DashboardActivity) shown;
    }

    @Test
    public void searchWithAndWithoutACategoryOpensTheProductAndKeepsItInRecentSearches() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        RecentSearchPrefs prefs = RecentSearchPrefs.getInstance(app);
        // The search screen builds its category spinner from the cached list, so the home screen
        // must finish caching it before search opens.
        assertTrue(AppHost.waitFor(() -> prefs.getString("categoryList") != null, 5000));
        home.findViewById(R.id.cvSearch).performClick();
        DashboardActivity search = (DashboardActivity) AppHost.follow(home, 300, 5000);

        // With a category that has no match, the list is empty and the "Suggest a product" button
        // takes its place.
        select(search, "Books");
        type(search, "phone");
        assertTrue(AppHost.waitFor(() -> search.adapter.getItemCount() == 0, 5000));
        assertTrue(search.suggestProductButton.isShown());
        assertEquals("Suggest a product", search.suggestProductButton.getText().toString());

        select(search, "Electronics");
        type(search, "Phone");
        // Four items, with a "Suggestions" header first, as the next assertions check. The button
        // is hidden once results exist.
        assertTrue(AppHost.waitFor(() -> search.adapter.getItemCount() == 4, 5000));
        assertFalse(search.suggestProductButton.isShown());
        List<String> found = rows(search.suggestionsList);
        assertEquals(found.toString(), "Suggestions", found.get(0));
        assertTrue(found.toString(), found.containsAll(Arrays.asList("Nimbus X2 Smartphone", "Orbit Lite Phone",
                "Echo Buds Wireless Earphones", "In /Electronics/Audio Gear Category")));

        select(search, "All");
        type(search, "lite phone");
        // Under "All" the query gives the header plus one product, so row 1 is the product and row
        // 0 is the header.
        assertTrue(AppHost.waitFor(() -> search.adapter.getItemCount() == 2, 5000));
        row(search.suggestionsList, 1).performClick();
        // Product details load after the click, so the page text is polled rather than read at
        // once.
        assertTrue(AppHost.waitFor(() -> AppHost.describe(search).contains("Compact phone with a 5000 mAh battery."), 5000));
        assertTrue(AppHost.describe(search).contains("Orbit Lite Phone"));

        // back in search mode the recent searches list the opened product
        search.findViewById(R.id.toolbar_action_search).performClick();
        // The opened product now appears among the recent searches shown in search mode.
        assertTrue(AppHost.waitFor(() -> rows(search.suggestionsList).contains("Orbit Lite Phone"), 5000));
        // The last query text is also kept in the preferences under product_text.
        assertEquals("lite phone", prefs.getString("product_text"));
    }

    @Test
    public void homeCachesTheCategoryListThatTheSearchSpinnerOffers() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        RecentSearchPrefs prefs = RecentSearchPrefs.getInstance(app);
        // Taken before the home screen starts, so the cache time stored afterwards must be at
        // least this value.
        long before = System.currentTimeMillis();
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> prefs.getString("categoryList") != null, 5000));
        ApiResponse categories = ApiClient.getWithBasicAuth("https://api.service.example/categories", app);
        // The cached string must match the server's category array exactly, after both are
        // normalised through JSONArray.
        assertEquals(new JSONArray(categories.getResponseBody()).toString(), prefs.getString("categoryList"));
        assertTrue(prefs.getLong("categoryListTime") >= before);

        home.findViewById(R.id.cvSearch).performClick();
        DashboardActivity search = (DashboardActivity) AppHost.follow(home, 300, 5000);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < search.categorySpinner.getCount(); i++) {
            // getDropDownView gives each spinner entry as the user sees it in the dropdown, so the
            // labels are read from its spinnerTitleText.
            View item = search.categorySpinner.getAdapter().getDropDownView(i, null, search.categorySpinner);
            offered.add(((TextView) item.findViewById(R.id.spinnerTitleText)).getText().toString());
        }
        // "All" comes first, followed by the cached categories.
        assertEquals(Arrays.asList("All", "Electronics", "Home", "Books"), offered);
    }

    @Test
    public void productPageShowsDetailsRatingAndReviewsAndLoadsTheNextPage() throws Exception {
        // Eleven reviews, one more than the ten on the first page. Even i rates 8 and odd i rates
        // 6, and the titles are zero-padded ("Verdict no. 01" to "Verdict no. 11").
        for (int i = 1; i <= 11; i++) {
            review("fan" + i + "@example.com", "prd-1002", i % 2 == 0 ? 8 : 6, String.format("Verdict no. %02d", i));
        }
        AppHost.signIn("asha@example.com", "secret123");
        DashboardActivity page = openProduct("Electronics/Mobiles", "Orbit Lite Phone");
        RecyclerView reviews = page.findViewById(R.id.rvLatestReviewsRecyclerView);
        // The first page holds ten reviews.
        assertTrue(AppHost.waitFor(() -> reviews.getAdapter().getItemCount() == 10, 5000));
        // The expected rating is fetched from the server rather than computed here, so the check
        // does not depend on how the server averages ratings.
        ApiResponse rating = ApiClient.getWithBearerAuth("https://api.productreviews.example/reviews/rating?productId=prd-1002", app);
        String screen = AppHost.describe(page);
        for (String shown : Arrays.asList("Orbit Lite Phone", "/Electronics/Mobiles", "Compact phone with a 5000 mAh battery.",
                new JSONObject(rating.getResponseBody()).getString("productRating"), "(11 reviews)")) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }
        // Newest first: review 11, posted last, heads the list.
        assertEquals("Verdict no. 11", AppHost.texts(row(reviews, 0)).stream().filter(t -> t.startsWith("Verdict")).findFirst().get());
        // Review 01, the oldest, falls outside the first ten.
        assertFalse(rows(reviews).contains("Verdict no. 01"));

        NestedScrollView scroll = page.findViewById(R.id.nsvReviews);
        // Scrolling the nested scroll view to the bottom of its content triggers loading the next
        // page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // The single remaining review brings the total to 11.
        assertTrue(AppHost.waitFor(() -> reviews.getAdapter().getItemCount() == 11, 5000));
        assertTrue(rows(reviews).contains("Verdict no. 01"));
    }

    /** The review titles a tab of the filter screen shows, in order, or its empty text. */
    private static List<String> titles(FilterActivity filter, int tab) {
        // instantiateItem returns the fragment the pager holds for that tab, so the tab's current
        // view is read.
        View page = ((Fragment) filter.pagerAdapter.instantiateItem(filter.viewPager, tab)).getView();
        RecyclerView list = firstList(page);
        List<String> titles = new ArrayList<>();
        // When the list is hidden, the whole page is read instead, so the empty-state text can be
        // found.
        List<String> texts = list.isShown() ? rows(list) : AppHost.texts(page);
        for (String text : texts) {
            // Keeps only the seeded titles, which all start with "Rated", and the empty message,
            // dropping every other text in the rows.
            if (text.startsWith("Rated") || text.equals("No reviews available")) {
                titles.add(text);
            }
        }
        return titles;
    }

    /**
     * Depth-first search for the first RecyclerView at or under view. Returns null if there is
     * none.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The ViewGroup test sits in the loop condition, so a plain View ends the loop at once and
        // yields null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = firstList(((android.view.ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void filterTabsShowAProductsReviewsByType() throws Exception {
        // Ratings 9, 5 and 2 give one review for each of the positive, average and critical tabs.
        review("high@example.com", "prd-1101", 9, "Rated high");
        String middle = review("middle@example.com", "prd-1101", 5, "Rated middle");
        review("low@example.com", "prd-1101", 2, "Rated low");
        // one helpful vote puts the middle review first among the popular ones
        AppHost.signIn("voter@example.com", "secret123");
        // The vote is cast by a separate user. The author is then signed back in to open the
        // screens.
        ApiClient.postJsonWithAuth(app, "https://api.reviews.example/reviews/helpful", new JSONObject().put("reviewId", middle).toString());
        AppHost.signIn("asha@example.com", "secret123");
        DashboardActivity page = openProduct("Electronics/Audio Gear", "Echo Buds Wireless Earphones");
        View fab = page.findViewById(R.id.fabFilter);
        assertTrue(AppHost.waitFor(fab::isShown, 5000));
        fab.performClick();
        Activity shown = AppHost.follow(page, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof FilterActivity);
        FilterActivity filter = (FilterActivity) shown;

        // The expected titles per tab, in the order of the tabs list. Expert is empty because no
        // expert review is seeded, and Popular puts the voted middle review first.
        List<List<String>> expected = Arrays.asList(Arrays.asList("No reviews available"),
                Arrays.asList("Rated middle", "Rated low", "Rated high"), Arrays.asList("Rated high"),
                Arrays.asList("Rated middle"), Arrays.asList("Rated low"));
        List<String> tabs = Arrays.asList("Expert", "Popular", "Positive", "Average", "Critical");
        for (int i = 0; i < 5; i++) {
            // Copied into an effectively final local so the lambda can capture the tab index.
            int tab = i;
            assertEquals(tabs.get(i), filter.tabLayout.getTabAt(i).getText().toString());
            filter.viewPager.setCurrentItem(i);
            // Each tab loads its own reviews asynchronously after the pager switches to it, so the
            // check polls.
            assertTrue(tabs.get(i) + ": " + titles(filter, i), AppHost.waitFor(() -> titles(filter, tab).equals(expected.get(tab)), 5000));
        }

        // a review opens over the tabs, and back takes that detail away
        filter.viewPager.setCurrentItem(2);
        RecyclerView positive = firstList(((Fragment) filter.pagerAdapter.instantiateItem(filter.viewPager, 2)).getView());
        // Opens the first row in the Positive tab that has a know-more button.
        for (int i = 0; i < positive.getAdapter().getItemCount(); i++) {
            View more = row(positive, i).findViewById(R.id.tvKnowMoreButton);
            if (more != null) {
                more.performClick();
                break;
            }
        }
        // The detail is shown as a fragment tagged "detail".
        assertTrue(AppHost.waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag("detail") != null, 5000));
        filter.onBackPressed();
        // The condition is never true, so this only lets 300 ms pass for the back handling to
        // settle; the result is ignored.
        AppHost.waitFor(() -> false, 300);
        assertNull(filter.getSupportFragmentManager().findFragmentByTag("detail"));
        // Back must both remove the detail and leave no back-stack entry, with its container
        // hidden.
        assertEquals(0, filter.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(filter.detailContainer.isShown());
    }

    @Test
    public void criticalReviewsScrolledToTheEndOfflineLoadTheNextPageOnceOnlineAgain() throws Exception {
        // Eleven reviews rated 2, so the Critical tab has ten on its first page and one more to
        // load.
        for (int i = 1; i <= 11; i++) {
            review("critic" + i + "@example.com", "prd-1101", 2, String.format("Rated low %02d", i));
        }
        AppHost.signIn("asha@example.com", "secret123");
        DashboardActivity page = openProduct("Electronics/Audio Gear", "Echo Buds Wireless Earphones");
        View fab = page.findViewById(R.id.fabFilter);
        assertTrue(AppHost.waitFor(fab::isShown, 5000));
        fab.performClick();
        FilterActivity filter = (FilterActivity) AppHost.follow(page, 300, 5000);
        filter.viewPager.setCurrentItem(4);
        RecyclerView critical = firstList(((Fragment) filter.pagerAdapter.instantiateItem(filter.viewPager, 4)).getView());
        assertTrue(AppHost.waitFor(() -> critical.getAdapter().getItemCount() == 10, 5000));

        // Scrolling to the end while offline makes the next-page load fail.
        AppHost.setOnline(false);
        critical.scrollBy(0, 100000);
        AppHost.waitFor(() -> false, 300);
        AppHost.setOnline(true);
        // Once online, scrolling up a little and back to the end fires the scroll listener again,
        // and that second attempt must now load the 11th review.
        critical.scrollBy(0, -50);
        critical.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> critical.getAdapter().getItemCount() == 11, 5000));
    }

    @Test
    public void filterTabsSayNoReviewsWhenTheServerCannotBeReached() throws Exception {
        review("high@example.com", "prd-1101", 9, "Rated high");
        AppHost.signIn("asha@example.com", "secret123");
        DashboardActivity page = openProduct("Electronics/Audio Gear", "Echo Buds Wireless Earphones");
        View fab = page.findViewById(R.id.fabFilter);
        assertTrue(AppHost.waitFor(fab::isShown, 5000));
        // The server is cut off before the filter screen opens, so every tab's first request
        // fails.
        AppHost.setReachable(server, false);
        fab.performClick();
        FilterActivity filter = (FilterActivity) AppHost.follow(page, 300, 5000);
        // Expert, Average and Critical page by a cursor: their first page shows the empty message
        for (int tab : new int[] {0, 3, 4}) {
            filter.viewPager.setCurrentItem(tab);
            assertTrue(tab + ": " + titles(filter, tab), AppHost.waitFor(() -> titles(filter, tab).equals(Arrays.asList("No reviews available")), 5000));
        }
        // a filter screen left before its answers come
        ActivityController<FilterActivity> left = Robolectric.buildActivity(FilterActivity.class, filter.getIntent()).setup();
        left.pause().stop().destroy();
        AppHost.waitFor(() -> false, 1000);
        // and one opened offline
        AppHost.setOnline(false);
        // A filter screen opened offline must stay open rather than finish.
        assertFalse(Robolectric.buildActivity(FilterActivity.class, filter.getIntent()).setup().get().isFinishing());
    }

    @Test
    public void myReviewIsEditedFromMyReviewsAndTheChangeIsKept() throws Exception {
        // signIn returns the signed-in user's id, which the profile screen and the later query
        // need.
        String me = AppHost.signIn("asha@example.com", "secret123");
        review("prd-2001", 8, "Grinds well");
        review("prd-2002", 7, "Boils fast");
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, new Intent(app, MyProfileActivity.class).putExtra("userId", me)).setup().get();
        // The profile shows five rows, and row 1 is the "My Reviews" entry checked next.
        assertTrue(AppHost.waitFor(() -> profile.adapter != null && profile.adapter.getItemCount() == 5, 5000));
        View reviewsRow = row(profile.contentRecyclerView, 1);
        assertEquals("My Reviews", ((TextView) reviewsRow.findViewById(R.id.tvUserActivityLabel)).getText().toString());
        reviewsRow.findViewById(R.id.tvUserActivityText).performClick();
        Activity shown = AppHost.follow(profile, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof UserReviewActivity);
        UserReviewActivity mine = (UserReviewActivity) shown;
        assertTrue(AppHost.waitFor(() -> mine.adapter.getItemCount() == 2, 5000));
        // The first review posted sits in row 1, so the list is newest first.
        assertTrue(AppHost.texts(row(mine.reviewList, 1)).contains("Grinds well"));

        row(mine.reviewList, 1).findViewById(R.id.btnEditReviewUserReview).performClick();
        // Runs the pending fragment transaction, so the edit dialog exists before it is looked up
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        EditReviewDialog editor = (EditReviewDialog) mine.getSupportFragmentManager().findFragmentByTag("editReview");
        assertEquals("Grinds well", editor.titleInput.getText().toString());
        editor.titleInput.setText("Grinds very well");
        editor.bodyInput.setText("Grinds spices fine in seconds and the jars lock firmly; it gets loud at the top speed though.");
        editor.updateButton.performClick();
        // Success is signalled by a toast, so the check waits for its text. The dialog is closed
        // afterwards.
        assertTrue(AppHost.waitFor(() -> "Review updated successfully!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(editor.isVisible());
        List<String> shownRows = rows(mine.reviewList);
        assertTrue(shownRows.toString(), shownRows.contains("Grinds very well") && shownRows.contains("Boils fast"));

        // The server's list is read back as the same user, to confirm that the edit was stored and
        // not only shown.
        ApiResponse kept = ApiClient.getWithBearerAuth(String.format("https://api.reviews.example/users/reviewList?userId=%s&visitorId=%s&reviewId=", me, me), app);
        // Index 1 matches the newest-first order the screen showed.
        JSONObject edited = new JSONArray(kept.getResponseBody()).getJSONObject(1);
        assertEquals("Grinds very well", edited.getString("reviewTitle"));
        assertTrue(edited.getString("reviewBody").startsWith("Grinds spices fine"));
    }

    @Test
    public void reviewRequestIsSentFromTheProductPage() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        DashboardActivity page = openProduct("Home/Furniture", "Comfy Study Chair");
        // Waits for the product details to load before requesting, so the page has its product.
        assertTrue(AppHost.waitFor(() -> AppHost.describe(page).contains("Ergonomic chair with adjustable height."), 5000));
        page.findViewById(R.id.btnReviewRequest).performClick();
        Activity shown = AppHost.follow(page, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof AddReviewRequestActivity);
        AddReviewRequestActivity request = (AddReviewRequestActivity) shown;
        assertTrue(AppHost.describe(request).contains("Comfy Study Chair"));
        request.commentEditText.setText("Is it good for long hours?");
        request.findViewById(R.id.SubmitRR).performClick();
        // The request screen finishes after a successful submit, and the toast confirms it.
        assertTrue(AppHost.waitFor(request::isFinishing, 5000));
        assertEquals("Review request submitted!", ShadowToast.getTextOfLatestToast());

        ApiResponse listed = ApiClient.getWithBearerAuth("https://api.service.example/reviews/request/list?requestId=", app);
        JSONArray requests = new JSONArray(listed.getResponseBody());
        // Exactly one request exists, carrying the product, comment and user of the screen that
        // sent it.
        assertEquals(1, requests.length());
        JSONObject sent = requests.getJSONObject(0);
        assertEquals("prd-2101", sent.getString("productId"));
        assertEquals("Is it good for long hours?", sent.getString("comment"));
        assertEquals(me, sent.getString("userId"));
    }

    @Test
    public void reviewRequestsAreListedNewestFirstAndReplyOpensTheWriteScreen() throws Exception {
        AppHost.signIn("ravi@example.com", "secret123");
        // Two other users post requests, the second with an empty comment, so the list holds two
        // entries from different users.
        ApiClient.postJsonWithAuth(app, "https://api.appbackend.example/reviews/request", new JSONObject().put("productId", "prd-3001").put("comment", "Worth reading?").toString());
        AppHost.signIn("meera@example.com", "secret123");
        ApiClient.postJsonWithAuth(app, "https://api.appbackend.example/reviews/request", new JSONObject().put("productId", "prd-2002").put("comment", "").toString());
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.bottom_nav_reviewReq);
        Activity shown = AppHost.follow(home, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof ReviewRequestActivity);
        RecyclerView list = shown.findViewById(R.id.reviewRequestRecyclerView);
        // Two requests, with the later one, posted second, in row 0.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        List<String> newest = AppHost.texts(row(list, 0));
        // The request with the empty comment shows "Review requested." in place of the comment.
        assertTrue(newest.toString(), newest.containsAll(Arrays.asList("SteamPro Electric Kettle", "/Home/Kitchen Appliances", "Review requested.", "Asha Rao")));
        List<String> older = AppHost.texts(row(list, 1));
        assertTrue(older.toString(), older.containsAll(Arrays.asList("The Silent River", "/Books/Fiction", "Worth reading?")));

        // opened offline, the list shows once try again finds the network back
        AppHost.setOnline(false);
        ReviewRequestActivity offline = Robolectric.buildActivity(ReviewRequestActivity.class).setup().get();
        View error = offline.findViewById(R.id.rlNetworkErrorView);
        RecyclerView later = offline.findViewById(R.id.reviewRequestRecyclerView);
        // Opened offline, the screen shows the network error view instead of the list.
        assertTrue(error.isShown());
        AppHost.setOnline(true);
        offline.findViewById(R.id.tryAgainBtn).performClick();
        // After try again, the list replaces the error view and holds both requests.
        assertTrue(AppHost.waitFor(() -> later.isShown() && !error.isShown() && later.getAdapter().getItemCount() == 2, 5000));

        // Replies from the first request screen, whose row 0 is the newest request; the reply
        // opens the write screen for that product.
        row(list, 0).findViewById(R.id.btnReplyToRequest).performClick();
        Activity write = AppHost.follow(shown, 300, 5000);
        assertTrue(AppHost.describe(write), write instanceof AddReviewActivity);
        assertTrue(AppHost.describe(write), AppHost.describe(write).contains("SteamPro Electric Kettle"));
    }
}
