package com.org.xperto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.network.ApiClient;

import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.TopRecentReviews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * The home feed and its review rows (JOBS.md J11-J16), from the launcher and the home screen on,
 * against the stand-in backend, with reviews written by several users.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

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

    /** Signs a new user in and has them review each product as the write-review screen does; returns the review ids. */
    private List<String> reviewer(String name, String... productIds) throws Exception {
        AppHost.signIn(name + "@example.com", "secret123");
        List<String> ids = new ArrayList<>();
        for (String productId : productIds) {
            JSONObject review = new JSONObject().put("productId", productId).put("userProductRating", 8)
                    .put("reviewTitle", name + " on " + productId).put("reviewBody", "What " + name + " found using " + productId + ".");
            ApiResponse posted = ApiClient.postJsonWithAuth(app, "https://api.productreviews.example/reviews", review.toString());
            assertEquals(posted.getResponseBody(), 201, posted.getResponseCode());
            ids.add(new JSONObject(posted.getResponseBody()).getString("reviewId"));
        }
        return ids;
    }

    /** Twelve reviews, more than a page: ravi's of Electronics and Kitchen, then meera's of Furniture and Books. */
    private void twelveReviews() throws Exception {
        reviewer("ravi", "prd-1001", "prd-1002", "prd-1101", "prd-1102", "prd-2001", "prd-2002");
        reviewer("meera", "prd-2101", "prd-2102", "prd-3001", "prd-3002", "prd-3101", "prd-3102");
    }

    /** Marks a review useful as another signed-in user. */
    private void voteAs(String name, String reviewId) throws Exception {
        AppHost.signIn(name + "@example.com", "secret123");
        JSONObject vote = new JSONObject().put("reviewId", reviewId);
        assertEquals(200, ApiClient.postJsonWithAuth(app, "https://api.reviews-service.example/reviews/helpful", vote.toString()).getResponseCode());
    }

    private RecentReviewActivity home() {
        Activity screen = AppHost.launch();
        assertTrue(AppHost.describe(screen), screen instanceof RecentReviewActivity);
        return (RecentReviewActivity) screen;
    }

    private static boolean shows(RecyclerView list, int items) {
        return AppHost.waitFor(() -> list.getAdapter().getItemCount() == items, 10000);
    }

    /** The row of a list at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue("row " + position, AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The title of each review row, or the headline of each ad row, as the list shows them. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView title = row.findViewById(R.id.tvReviewTitleRecentReview);
            titles.add(String.valueOf(title != null ? title.getText() : ((TextView) row.findViewById(R.id.ad_headline)).getText()));
        }
        return titles;
    }

    @Test
    public void homeFeedFromTheLauncherShowsTheNewestReviewsWithTwoAdRowsAndLoadsTheNextPageAtTheEnd() throws Exception {
        twelveReviews();
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = home();
        RecyclerView list = home.reviewRecycler;
        assertTrue(AppHost.describe(home), shows(list, 12));
        assertEquals(Arrays.asList("meera on prd-3102", "meera on prd-3101", "meera on prd-3002", "meera on prd-3001", "meera on prd-2102",
                "Placeholder ad 1", "meera on prd-2101", "ravi on prd-2002", "ravi on prd-2001", "ravi on prd-1102",
                "Placeholder ad 2", "ravi on prd-1101"), titles(list));
        View ad = row(list, 5);
        List<String> adTexts = AppHost.texts(ad);
        assertTrue(adTexts.toString(), adTexts.containsAll(Arrays.asList("Ad", "A placeholder ad: no ad network is reached here.", "Placeholder")));
        for (int asset : new int[] {R.id.ad_icon, R.id.ad_price, R.id.ad_store, R.id.ad_stars, R.id.ad_advertiser}) {
            assertEquals(View.INVISIBLE, ad.findViewById(asset).getVisibility());
        }
        assertFalse(home.progressDialog.isShowing());

        // scrolling to the end brings the page after the last review shown
        row(list, 0);
        list.scrollBy(0, 100000);
        assertTrue(shows(list, 14));
        assertEquals(Arrays.asList("ravi on prd-1002", "ravi on prd-1001"), titles(list).subList(12, 14));
    }

    @Test
    public void topReviewsFromTheHomeBottomNavShowTheMostVotedFirst() throws Exception {
        List<String> ravi = reviewer("ravi", "prd-1001", "prd-2001");
        reviewer("meera", "prd-3001");
        voteAs("kiran", ravi.get(0));
        voteAs("dev", ravi.get(0));
        voteAs("dev", ravi.get(1));
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = home();
        home.bottomNav.findViewById(R.id.bottom_nav_topReviews2).performClick();
        Activity shown = AppHost.follow(home, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof TopRecentReviews);
        RecyclerView list = ((TopRecentReviews) shown).recyclerView;
        assertTrue(AppHost.describe(shown), shows(list, 3));
        assertTrue(AppHost.describe(shown).contains("Top Reviews"));
        assertEquals(Arrays.asList("ravi on prd-1001", "ravi on prd-2001", "meera on prd-3001"), titles(list));
        assertTrue(AppHost.texts(row(list, 0)).contains("2 people found this useful"));
    }
}
