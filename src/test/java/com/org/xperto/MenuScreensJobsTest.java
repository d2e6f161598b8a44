/*
 * Drives the home screen's toolbar menu, and the screens it opens, through Robolectric against a
 * backend started before and stopped after each test: refer a friend, suggest a product, contact
 * us, terms, and product details. setUp resets the shared preferences field, starts the backend
 * and signs a user in, keeping that user's id in me for later requests and assertions. homeMenu
 * and choose fire a menu item as a tap on the toolbar would, after waiting for the item to exist.
 * Expected values are mostly fetched from the backend itself, so assertions compare what a screen
 * shows or sends with what the server holds.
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
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import app.animation.RecentSearchPrefs;
import app.network.ApiClient;

import com.google.gson.JsonObject;
import com.org.xperto.activities.ProductDetailsActivity;
import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.SuggestProductActivity;
import com.org.xperto.activities.TermsAndConditionsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * The screens the home menu opens (JOBS.md J18 refer a friend, J27 suggest a product, J55 contact
 * us, J56 terms) and the product details screen (J59), against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensJobsTest {

    private BackendServer server;
    private Application app;
    private String me;

    @Before
    public void setUp() throws Exception {
        // Resets the static preferences field so that state kept through it by an earlier test is
        // not reused here.
        RecentSearchPrefs.preferences = null;
        app = RuntimeEnvironment.getApplication();
        // The backend must be running before signIn, which talks to it; tearDown stops it after
        // every test, whether it passed or failed.
        server = AppHost.startBackend();
        me = AppHost.signIn("asha@example.com", "secret123");
    }

    @After
    public void tearDown() {
        AppHost.stopBackend(server);
    }

    /** The home screen, with the menu item chosen as a user picks it from the toolbar. */
    private RecentReviewActivity homeMenu(int item) {
        return choose(Robolectric.buildActivity(RecentReviewActivity.class).setup().get(), item);
    }

    /**
     * The menu may not be populated right after setup, so choose polls up to 5 seconds for the
     * item before firing it. performIdentifierAction returns false when nothing handled the item,
     * which fails the assert.
     */
    private static RecentReviewActivity choose(RecentReviewActivity home, int item) {
        Toolbar toolbar = home.findViewById(R.id.toolbarRecentReviews);
        assertTrue(AppHost.waitFor(() -> toolbar.getMenu().findItem(item) != null, 5000));
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
        return home;
    }

    @Test
    public void referAFriendShowsTheBackendsCodeSharesItAndClosesOnBack() throws Exception {
        // The expected code is read from the backend for the signed-in user, so the test does not
        // depend on its value.
        String code = ApiClient.getWithBearerAuth("https://api.reviewhub.example/users/referral?userId=" + me, app).getResponseBody();
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        // the home screen fetches the code once
        assertTrue(AppHost.waitFor(() -> code.equals(RecentSearchPrefs.getInstance(app).getString("myReferCode")), 5000));
        // The item is expected to show the referral fragment, tagged "refer", in the detail frame
        // and to hide the review list.
        choose(home, R.id.nav_refer);
        assertTrue(AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("refer") != null, 5000));
        View frame = home.findViewById(R.id.frameLayoutRecentReviewDetail);
        assertTrue(frame.isShown());
        assertFalse(home.reviewRecycler.isShown());
        assertEquals(code, ((TextView) frame.findViewById(R.id.tvReferCode)).getText().toString());

        // Tapping share starts a chooser; the real share intent travels inside it as EXTRA_INTENT.
        frame.findViewById(R.id.cvReferFriends).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Here's my referral code " + code + " just enter it"));

        frame.findViewById(R.id.ivCloseReferFreinds).performClick();
        // A condition that is never true turns waitFor into a pause, giving the close 300 ms to
        // take effect before the checks.
        AppHost.waitFor(() -> false, 300);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("refer"));
        // Closing must remove the fragment and bring the list back without finishing the home
        // activity.
        assertFalse(frame.isShown());
        assertTrue(home.reviewRecycler.isShown());
        assertFalse(home.isFinishing());
    }

    @Test
    public void referAFriendWithoutACodeRefreshesItAndSharesTheNewOne() throws Exception {
        // the home screen's own fetch of the code fails
        AppHost.setReachable(server, false);
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        AppHost.waitFor(() -> false, 1000);
        // Reachability is restored before the refresh tap so that the tap's request can succeed.
        AppHost.setReachable(server, true);
        assertNull(RecentSearchPrefs.getInstance(app).getString("myReferCode"));
        choose(home, R.id.nav_refer);
        assertTrue(AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("refer") != null, 5000));
        View frame = home.findViewById(R.id.frameLayoutRecentReviewDetail);
        assertTrue(frame.findViewById(R.id.refreshCodeLayout).isShown());

        frame.findViewById(R.id.referCodeRefreshButton).performClick();
        // Read after the tap; the next line polls until the screen shows this same code.
        String code = ApiClient.getWithBearerAuth("https://api.reviewhub.example/users/referral?userId=" + me, app).getResponseBody();
        TextView shown = frame.findViewById(R.id.tvReferCode);
        assertTrue(AppHost.waitFor(() -> code.equals(shown.getText().toString()), 5000));
        frame.findViewById(R.id.cvReferFriends).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Here's my referral code " + code + " just enter it"));
    }

    @Test
    public void suggestAProductSendsItWithItsCategoryAndNotWithoutAName() throws Exception {
        // The screen reached from the menu must be SuggestProductActivity, and describe's text
        // becomes the failure message if it is not.
        Activity shown = AppHost.follow(homeMenu(R.id.nav_suggest_product), 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof SuggestProductActivity);
        SuggestProductActivity suggest = (SuggestProductActivity) shown;
        Spinner categories = suggest.categorySpinner;
        // Categories arrive after setup, so the adapter is awaited before anything is selected.
        assertTrue(AppHost.waitFor(() -> categories.getAdapter() != null, 5000));

        // A name of only spaces counts as blank: the field gets an error and nothing is sent. The
        // 300 ms pause gives a stray request time to arrive before the server's list is checked.
        suggest.productNameField.setText("   ");
        suggest.submitButton.performClick();
        assertEquals("Enter product name", String.valueOf(suggest.productNameField.getError()));
        AppHost.waitFor(() -> false, 300);
        assertTrue(server.suggestions().isEmpty());

        suggest.productNameField.setText("Aero Fan");
        suggest.productDescriptionField.setText("A quiet table fan.");
        // Position 1 is selected and its text read back, so the test holds whichever category is
        // second; the sent categoryPath must equal that text.
        categories.setSelection(1);
        String category = categories.getSelectedItem().toString();
        suggest.submitButton.performClick();
        String thanks = "Thanks for the suggestion, your suggestion submitted successfully";
        assertTrue(AppHost.waitFor(() -> thanks.equals(ShadowToast.getTextOfLatestToast()), 5000));
        JsonObject sent = server.suggestions().get(0);
        assertEquals("Aero Fan", sent.get("productName").getAsString());
        assertEquals(category, sent.get("categoryPath").getAsString());
        assertEquals("A quiet table fan.", sent.get("productDescription").getAsString());
        assertEquals("asha@example.com", sent.get("emailId").getAsString());
    }

    @Test
    public void aSuggestionFromAScreenOpenedOfflineIsSentWithoutACategory() throws Exception {
        // Offline only while the screen is created, so categories never load and the spinner has
        // no selection. Back online, the submit still succeeds and sends an empty categoryPath.
        AppHost.setOnline(false);
        SuggestProductActivity suggest = Robolectric.buildActivity(SuggestProductActivity.class).setup().get();
        AppHost.setOnline(true);
        assertNull(suggest.categorySpinner.getSelectedItem());
        suggest.productNameField.setText("Aero Fan");
        suggest.submitButton.performClick();
        String thanks = "Thanks for the suggestion, your suggestion submitted successfully";
        assertTrue(AppHost.waitFor(() -> thanks.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("", server.suggestions().get(0).get("categoryPath").getAsString());
    }

    @Test
    public void contactUsSendsAQueryAndNotAnEmptyOne() throws Exception {
        RecentReviewActivity home = homeMenu(R.id.nav_contact_us);
        assertTrue(AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("contact") != null, 5000));
        // The contact form is a DialogFragment tagged "contact", so its views are looked up on its
        // dialog, not on the activity.
        Dialog dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("contact")).getDialog();
        assertTrue(dialog.isShowing());
        EditText email = dialog.findViewById(R.id.etContactUsEmail);
        EditText query = dialog.findViewById(R.id.etContactUsQuery);
        // The email field arrives pre-filled with the signed-in user's address.
        assertEquals("asha@example.com", email.getText().toString());

        query.setText("   ");
        dialog.findViewById(R.id.btnSubmitQuery).performClick();
        assertEquals("Enter Query", String.valueOf(query.getError()));
        AppHost.waitFor(() -> false, 300);
        assertTrue(server.contacts().isEmpty());

        query.setText("My review is not shown.");
        dialog.findViewById(R.id.btnSubmitQuery).performClick();
        // A successful submit dismisses the dialog and shows a toast. The request must carry the
        // typed message, the email and the id in me.
        assertTrue(AppHost.waitFor(() -> !dialog.isShowing(), 5000));
        assertEquals("Query submitted successfully", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.contacts().get(0);
        assertEquals("My review is not shown.", sent.get("message").getAsString());
        assertEquals("asha@example.com", sent.get("emailId").getAsString());
        assertEquals(me, sent.get("userId").getAsString());
        // the dialog took the action bar: the home menu still opens its screens
        choose(home, R.id.nav_terms);
        assertTrue(AppHost.follow(home, 300, 5000) instanceof TermsAndConditionsActivity);
    }

    @Test
    public void termsOpensOnTheTermsPage() {
        Activity shown = AppHost.follow(homeMenu(R.id.nav_terms), 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof TermsAndConditionsActivity);
        assertTrue(AppHost.describe(shown).contains("Terms and Conditions"));
        WebView page = shown.findViewById(R.id.webView);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, which must be the
        // fixed terms page.
        assertEquals("https://s3.ap-south-1.amazonaws.com/sample-privacy-policy/index.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void productDetailsShowsTheProductItIsOpenedWith() throws Exception {
        // The product is fetched from the catalogue backend, and its fields are passed under the
        // extra keys ProductDetailsActivity reads.
        JSONObject product = new JSONObject(ApiClient.getWithBasicAuth("https://api.productcatalog.example/products/prd-1001", app).getResponseBody());
        Intent intent = new Intent(app, ProductDetailsActivity.class)
                .putExtra("searchString", product.getString("productName"))
                .putExtra("productId", product.getString("productId"))
                .putExtra("productImage", product.getString("productImageUrl"))
                .putExtra("productPrice", product.getString("productPrice"))
                .putExtra("productCategory", product.getString("productCategory"))
                .putExtra("productDescription", product.getString("productDescription"));
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // The rendered text must contain the name, price, category and description that the
        // backend returned for this product.
        String screen = AppHost.describe(details);
        assertTrue(screen, screen.contains("Nimbus X2 Smartphone"));
        assertTrue(screen, screen.contains("14999"));
        assertTrue(screen, screen.contains(product.getString("productCategory")));
        assertTrue(screen, screen.contains("6.5 inch display, 128 GB storage, dual camera."));
    }
}
