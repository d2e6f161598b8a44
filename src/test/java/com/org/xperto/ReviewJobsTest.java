package com.org.xperto;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * The review and product jobs (JOBS.md J19-J21, J24, J28, J29, J58), driven from the screens a
 * user uses, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    private static final String BODY = "Solid build, the battery lasts two days and the screen stays readable in bright sun outdoors.";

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

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue("row " + position, AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of every row of a list, as it shows them. */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.addAll(AppHost.texts(row(list, i)));
        }
        return texts;
    }

    /** A new user (signed in as that user) reviews the product as AddReviewActivity posts it. */
    private String review(String email, String productId, int rating, String title) throws Exception {
        String userId = AppHost.signIn(email, "secret123");
        JSONObject review = new JSONObject().put("productId", productId).put("userId", userId).put("userProductRating", rating)
                .put("reviewTitle", title).put("reviewBody", BODY).put("reviewerName", "Asha Rao");
        ApiResponse posted = ApiClient.postJsonWithAuth(app, "https://api.appbackend.example/reviews", review.toString());
        assertEquals(posted.getResponseBody(), 201, posted.getResponseCode());
        return new JSONObject(posted.getResponseBody()).getString("reviewId");
    }

    /** Types into the search field and lets the 600 ms pause pass. */
    private static void type(DashboardActivity search, String text) throws Exception {
        search.suggestionEditText.setText(text);
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
    }

    private static void select(DashboardActivity search, String category) {
        for (int i = 0; i < search.categorySpinner.getCount(); i++) {
            if (((Category) search.categorySpinner.getItemAtPosition(i)).getCategoryName().equals(category)) {
                search.categorySpinner.setSelection(i);
            }
        }
        String expected = category.equals("All") ? null : category;
        assertTrue(AppHost.waitFor(() -> java.util.Objects.equals(expected, search.categoryName), 5000));
    }

    /** The product page of a catalogue product, opened from its catalogue row. */
    private DashboardActivity openProduct(String categoryName, String productName) {
        Intent intent = new Intent(app, CatalogueActivity.class).putExtra("categoryName", categoryName);
        CatalogueActivity catalogue = Robolectric.buildActivity(CatalogueActivity.class, intent).setup().get();
        assertTrue(AppHost.waitFor(() -> catalogue.recyclerView.getAdapter() != null, 5000));
        for (int i = 0; i < catalogue.recyclerView.getAdapter().getItemCount(); i++) {
            if (AppHost.texts(row(catalogue.recyclerView, i)).contains(productName)) {
                row(catalogue.recyclerView, i).performClick();
                break;
            }
        }
        Activity shown = AppHost.follow(catalogue, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof DashboardActivity);
        return (DashboardActivity) shown;
    }

    @Test
    public void searchWithAndWithoutACategoryOpensTheProductAndKeepsItInRecentSearches() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        RecentSearchPrefs prefs = RecentSearchPrefs.getInstance(app);
        assertTrue(AppHost.waitFor(() -> prefs.getString("categoryList") != null, 5000));
        home.findViewById(R.id.cvSearch).performClick();
        DashboardActivity search = (DashboardActivity) AppHost.follow(home, 300, 5000);

        select(search, "Books");
        type(search, "phone");
        assertTrue(AppHost.waitFor(() -> search.adapter.getItemCount() == 0, 5000));
        assertTrue(search.suggestProductButton.isShown());
        assertEquals("Suggest a product", search.suggestProductButton.getText().toString());

        select(search, "Electronics");
        type(search, "Phone");
        assertTrue(AppHost.waitFor(() -> search.adapter.getItemCount() == 4, 5000));
        assertFalse(search.suggestProductButton.isShown());
        List<String> found = rows(search.suggestionsList);
        assertEquals(found.toString(), "Suggestions", found.get(0));
        assertTrue(found.toString(), found.containsAll(Arrays.asList("Nimbus X2 Smartphone", "Orbit Lite Phone",
                "Echo Buds Wireless Earphones", "In /Electronics/Audio Gear Category")));

        select(search, "All");
        type(search, "lite phone");
        assertTrue(AppHost.waitFor(() -> search.adapter.getItemCount() == 2, 5000));
        row(search.suggestionsList, 1).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.describe(search).contains("Compact phone with a 5000 mAh battery."), 5000));
        assertTrue(AppHost.describe(search).contains("Orbit Lite Phone"));

        // back in search mode the recent searches list the opened product
        search.findViewById(R.id.toolbar_action_search).performClick();
        assertTrue(AppHost.waitFor(() -> rows(search.suggestionsList).contains("Orbit Lite Phone"), 5000));
        assertEquals("lite phone", prefs.getString("product_text"));
    }
}
