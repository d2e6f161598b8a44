/*
 * Drives the catalogue, product-suggestion, user-review, image, credit and question screens
 * through their views and public fields, each test with its own BackendServer and a user stored by
 * AppHost.signIn. Setup data such as reviews, redeem requests and questions is posted straight to
 * the backend through ApiClient with the stored token; then a screen is built with Robolectric,
 * awaited with AppHost.waitFor or followed with AppHost.follow, and the outcome is checked on
 * screen and again in the backend's lists through get.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.RecentSearchPrefs;
import app.answers.EditQaDialog;
import app.model.ListItem;
import app.network.ApiClient;
import app.product.reviews.QuestionAnswerFragment;

import com.org.xperto.activities.AddProductByUserActivity;
import com.org.xperto.activities.AddProductFromNoResultSearch;
import com.org.xperto.activities.CatalogueActivity;
import com.org.xperto.activities.ChooseCategorytoReviewActivity;
import com.org.xperto.activities.FullScreenImages;
import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.activities.RedeemCreditsActivity;
import com.org.xperto.activities.RedeemHistoryActivity;
import com.org.xperto.activities.UserReviewActivity;
import com.org.xperto.customViews.RatingBar;
import com.org.xperto.dashboard.DashboardActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * Catalogue, products added by users, a user's reviews, full-screen images, credits and a product's
 * questions (JOBS.md J22, J25, J26, J45, J48, J50, J51, J31), from their screens, against the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueCreditsJobsTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // Clears the cached preferences so signIn stores this test's session in this test's
        // application.
        RecentSearchPrefs.preferences = null;
        app = RuntimeEnvironment.getApplication();
        // A fresh server for each test, so reviews, credits and questions never carry over between
        // tests.
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend(server);
    }

    /** Reviews a product as AddReviewActivity posts it; the author earns credits for it. */
    private void review(String userId, String productId) throws Exception {
        JSONObject body = new JSONObject().put("productId", productId).put("userProductRating", 8).put("reviewTitle", "Worth it")
                .put("reviewBody", "Well made, easy to use every day and still like new after months of use at home and away.").put("userId", userId);
        // 201 is asserted here, so a refused review fails at once rather than in a later check on
        // credits or lists.
        assertEquals(201, ApiClient.postJsonWithAuth(app, "https://api.appbackend.example/reviews", body.toString()).getResponseCode());
    }

    private String get(String url) {
        // Returns the body whatever the status code; callers compare it with an expected JSON
        // text.
        return ApiClient.getWithBearerAuth(url, app).getResponseBody();
    }

    @Test
    public void withTwoGroupsOpenASubCategoryOpensTheCatalogueOfItsOwnGroup() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        ChooseCategorytoReviewActivity chooser = Robolectric.buildActivity(ChooseCategorytoReviewActivity.class).setup().get();
        // The adapter is set once categories have loaded, so it is awaited before any row is
        // tapped.
        assertTrue(AppHost.waitFor(() -> chooser.recyclerView.getAdapter() != null, 5000));
        // Row 0 opens its group; row 3 is another group after that expansion, and opening it as
        // well leaves two groups open.
        row(chooser.recyclerView, 0).performClick();
        row(chooser.recyclerView, 3).performClick();
        // Row 1 is now a sub-category of the first group, checked by its label before the tap.
        TextView mobiles = row(chooser.recyclerView, 1).findViewById(R.id.tvsecondCategory);
        assertEquals("Mobiles", mobiles.getText().toString());
        row(chooser.recyclerView, 1).performClick();

        Activity catalogue = AppHost.follow(chooser, 300, 5000);
        assertTrue(AppHost.describe(catalogue), catalogue instanceof CatalogueActivity);
        // The catalogue opens for the group the tapped row belongs to, not for the group opened
        // last.
        assertEquals("Electronics/Mobiles", catalogue.getIntent().getStringExtra("categoryName"));
        assertTrue(AppHost.waitFor(() -> AppHost.describe(catalogue).contains("Nimbus X2 Smartphone"), 5000));
    }

    @Test
    public void aMissingProductWithMyReviewReachesTheBackendAsASuggestion() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        ChooseCategorytoReviewActivity chooser = Robolectric.buildActivity(ChooseCategorytoReviewActivity.class).setup().get();
        chooser.addProductButton.performClick();
        Activity shown = AppHost.follow(chooser, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof AddProductByUserActivity);
        AddProductByUserActivity add = (AddProductByUserActivity) shown;
        // The screen opens with an information dialog, which is closed first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOkInfoProduct).performClick();
        add.productNameInput.setText("Lumen Desk Lamp");
        add.descriptionInput.setText("A dimmable LED lamp");
        add.reviewTitleInput.setText("Soft light");
        add.reviewBodyInput.setText("Soft, even light for reading at night, three levels of brightness and a base that stays put.");

        // no rating yet: nothing is sent
        add.submitButton.performClick();
        // The rating is checked before any request, so the toast is there at once and the screen
        // stays open.
        assertEquals("Please provide a rating!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        RatingBar bar = add.ratingBar;
        long now = SystemClock.uptimeMillis();
        // Touches the bar at 85% of its width; down and up at the same point set a rating without
        // a drag.
        float x = bar.getWidth() * 0.85f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        add.submitButton.performClick();
        // With a rating set, the request is sent and the screen finishes once it returns.
        assertTrue(AppHost.describe(add), AppHost.waitFor(add::isFinishing, 5000));
        assertEquals("The suggested product and the review will be added soon!", ShadowToast.getTextOfLatestToast());

        // kept as a suggestion: neither the product nor the review is published, no credits yet
        assertEquals("[]", get("https://api.productcatalog.example/products?namelike=lumen"));
        // An empty reviewId asks for the user's list from the top, with the user as both owner and
        // visitor.
        assertEquals("[]", get(String.format("https://api.reviews.example/users/reviewList?userId=%s&visitorId=%s&reviewId=%s", me, me, "")));
        assertEquals(0, new JSONObject(get("https://api.app-backend.example/users/credits?&userId=" + me)).getInt("credits"));
    }

    @Test
    public void aSearchWithNoResultSuggestsTheMissingProduct() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        DashboardActivity search = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        search.suggestionEditText.setText("Lumen Desk Lamp");
        // The sleep moves the wall clock and idleFor moves the paused main looper's clock by the
        // same 650 ms, so a delay measured by either has passed before the suggest button is
        // awaited.
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        assertTrue(AppHost.describe(search), AppHost.waitFor(search.suggestProductButton::isShown, 5000));
        search.suggestProductButton.performClick();
        Activity shown = AppHost.follow(search, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof AddProductFromNoResultSearch);
        AddProductFromNoResultSearch add = (AddProductFromNoResultSearch) shown;

        add.productNameInput.setText("Lumen Desk Lamp");
        add.descriptionInput.setText("A dimmable LED lamp");
        add.submitButton.performClick();
        // Submitting opens a dialog that repeats the typed name and description, checked through
        // its texts.
        Dialog next = ShadowDialog.getLatestDialog();
        List<String> texts = AppHost.texts(next.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lumen Desk Lamp", "A dimmable LED lamp")));
        // Skip leaves the review out, so only the product is sent, as the toast says.
        next.findViewById(R.id.btnSkip).performClick();
        assertTrue(AppHost.describe(add), AppHost.waitFor(add::isFinishing, 5000));
        assertEquals("The suggested product will be added soon!", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", get("https://api.productcatalog.example/products?namelike=lumen"));
    }

    @Test
    public void theReviewCountOfAUsersReviewOpensThatProduct() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        review(me, "prd-2101");
        Intent intent = new Intent(app, UserReviewActivity.class).putExtra("userId", me);
        UserReviewActivity reviews = Robolectric.buildActivity(UserReviewActivity.class, intent).setup().get();
        // The single review posted above makes the list hold exactly one row.
        assertTrue(AppHost.waitFor(() -> reviews.adapter != null && reviews.adapter.getItemCount() == 1, 5000));
        TextView count = row(reviews.reviewList, 0).findViewById(R.id.tvReviewCountUserReview);
        assertEquals("(1 review)", count.getText().toString());
        // Tapping the count opens the reviewed product's screen, which shows the product name and
        // this review's text once loaded.
        count.performClick();

        Activity product = AppHost.follow(reviews, 300, 5000);
        assertTrue(AppHost.describe(product), product instanceof DashboardActivity);
        assertTrue(AppHost.waitFor(() -> AppHost.describe(product).contains("Comfy Study Chair"), 5000));
        assertTrue(AppHost.describe(product), AppHost.describe(product).contains("Well made, easy to use every day"));
    }

    @Test
    public void theProfilePhotoOpensFullScreenAndTwoImagesTurnWithTheirDots() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        Intent own = new Intent(app, MyProfileActivity.class).putExtra("userId", me);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, own).setup().get();
        // The user's own profile list has five items, with the profile picture in row 0.
        assertTrue(AppHost.waitFor(() -> profile.adapter != null && profile.adapter.getItemCount() == 5, 5000));
        row(profile.contentRecyclerView, 0).findViewById(R.id.ivUserProfilePic).performClick();
        // peek leaves the intent queued, so follow below still starts FullScreenImages; the
        // request code is 8.
        assertEquals(8, shadowOf(profile).peekNextStartedActivityForResult().requestCode);
        Activity shown = AppHost.follow(profile, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof FullScreenImages);
        FullScreenImages one = (FullScreenImages) shown;
        // With one image there is a single page and the dots are hidden.
        assertEquals(1, one.viewPager.getChildCount());
        assertEquals(View.GONE, one.dotsContainer.getVisibility());

        ArrayList<String> images = new ArrayList<>(Arrays.asList(server.getBaseUrl() + "/images/a.jpg", server.getBaseUrl() + "/images/b.jpg"));
        // Two image URLs on the local server go in under "image"; a dot shows for each image, the
        // first one selected.
        FullScreenImages two = Robolectric.buildActivity(FullScreenImages.class, new Intent(app, FullScreenImages.class).putExtra("image", images)).setup().get();
        assertEquals(View.VISIBLE, two.dotsContainer.getVisibility());
        assertEquals(R.drawable.selecteditem_dot, shadowOf(two.dots[0].getDrawable()).getCreatedFromResId());
        two.viewPager.setCurrentItem(1);
        // Runs the page-change work posted on the main looper before the dots are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, two.viewPager.getCurrentItem());
        assertEquals(2, two.viewPager.getChildCount());
        assertEquals(R.drawable.selecteditem_dot, shadowOf(two.dots[1].getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.nonselecteditem_dot, shadowOf(two.dots[0].getDrawable()).getCreatedFromResId());
        two.closeButton.performClick();
        assertTrue(two.isFinishing());
    }

    @Test
    public void redeemShowsItsInstructionsRefusesABadNumberThenSendsTheRequest() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        review(me, "prd-1001");
        RedeemCreditsActivity redeem = Robolectric.buildActivity(RedeemCreditsActivity.class).setup().get();
        // After the one review the balance reads 10; redeeming 4 below leaves 6.
        assertTrue(AppHost.waitFor(() -> redeem.creditValueText.getText().toString().equals("10"), 5000));
        redeem.redeemButton.performClick();
        Dialog instructions = ShadowDialog.getLatestDialog();
        TextView goOn = instructions.findViewById(R.id.tvRedeemInstructions);
        assertTrue(goOn.isShown());
        assertTrue(goOn.getText().toString(), goOn.getText().toString().contains("at most 50"));
        assertTrue(goOn.getText().toString(), goOn.getText().toString().endsWith("Continue"));
        // The instructions state the limit and end in a Continue link, and tapping it opens the
        // form.
        goOn.performClick();

        Dialog form = ShadowDialog.getLatestDialog();
        EditText number = form.findViewById(R.id.etPaytmNo);
        EditText amount = form.findViewById(R.id.etCredit);
        number.setText("0987654321");
        amount.setText("4");
        form.findViewById(R.id.tvRedeem).performClick();
        // A ten-digit number starting with 0 is refused by an error on the field; the form stays
        // open and nothing is sent.
        assertEquals("Invalid number", String.valueOf(number.getError()));
        assertTrue(form.isShowing());

        // The same form with a number starting with 9 is accepted, and both dialogs close after
        // the request.
        number.setText("9876543210");
        form.findViewById(R.id.tvRedeem).performClick();
        assertTrue(AppHost.waitFor(() -> !form.isShowing() && !instructions.isShowing(), 5000));
        assertEquals("Redeem request submitted", ShadowToast.getTextOfLatestToast());
        // 10 - 4 = 6 credits remain, and the request appears in the history with its mobile
        // number.
        assertEquals(6, new JSONObject(get("https://api.app-backend.example/users/credits?&userId=" + me)).getInt("credits"));
        assertTrue(get("https://api.service.example/users/credits/history?userId=" + me).contains("\"mobileNumber\":\"9876543210\""));
    }

    @Test
    public void aPendingRedeemRequestShowsAsPendingInTheHistory() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        review(me, "prd-1001");
        JSONObject request = new JSONObject().put("amountRequest", "4").put("mobileNumber", "9876543210").put("userId", me);
        // Made directly on the backend, so the request is still pending when the history opens.
        ApiClient.postJsonWithAuth(app, "https://api.app-backend.example/users/requestCredit", request.toString());
        RedeemCreditsActivity redeem = Robolectric.buildActivity(RedeemCreditsActivity.class).setup().get();
        // opened offline, the history offers to try again
        AppHost.setOnline(false);
        redeem.redeemHistoryText.performClick();
        Activity shown = AppHost.follow(redeem, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof RedeemHistoryActivity);
        assertTrue(shown.findViewById(R.id.rlNetworkErrorView).isShown());
        AppHost.setOnline(true);
        // Back online, try-again loads the list; its single row shows the amount, the number and
        // Pending.
        shown.findViewById(R.id.tryAgainBtn).performClick();
        RecyclerView list = RedeemHistoryActivity.getRecyclerView((RedeemHistoryActivity) shown);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        List<String> texts = AppHost.texts(row(list, 0));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("4", "9876543210", "Pending")));
        assertFalse(texts.toString(), texts.contains("Failed"));
    }

    @Test
    public void theQaSwitchShowsThisProductsQuestionsBesideAGeneralOneOfItsCategory() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        // One question for the product and one general question of the same category;
        // JSONObject.put with a null value removes the key, so the general one is sent with no
        // productId.
        for (String product : new String[]{"prd-1001", null}) {
            JSONObject ask = new JSONObject().put("anonymous", false).put("categoryId", "cat-mobiles").put("userName", "Asha Rao").put("userId", me)
                    .put("questionBody", product == null ? "Which phone lasts longest?" : "Does it take a memory card?").put("productId", product);
            assertEquals(201, ApiClient.postJsonWithAuth(app, "https://api.qna-platform.example/qa", ask.toString()).getResponseCode());
        }
        ListItem item = new ListItem("Nimbus X2 Smartphone", "/Electronics/Mobiles", "prd-1001", "cat-mobiles", 1);
        Intent intent = new Intent(app, DashboardActivity.class).putExtra("product", item);
        DashboardActivity product = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // Page 1 holds the questions; idling lets the pager create its fragment.
        product.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        QuestionAnswerFragment qa = null;
        // Keeps the last QuestionAnswerFragment found; qa stays null if there is none.
        for (Fragment f : product.getSupportFragmentManager().getFragments()) {
            qa = f instanceof QuestionAnswerFragment ? (QuestionAnswerFragment) f : qa;
        }
        QuestionAnswerFragment questions = qa;
        // With the switch off both show: the product's own question and the category's general
        // one.
        assertTrue(AppHost.waitFor(() -> questions.adapter.getItemCount() == 2, 5000));
        SwitchCompat onlyThis = questions.switchButton;
        assertEquals("This product", onlyThis.getText().toString());

        onlyThis.performClick();
        // Switched to this product, only its own question remains.
        assertTrue(AppHost.waitFor(() -> questions.adapter.getItemCount() == 1, 5000));
        assertTrue(AppHost.texts(row(questions.recyclerView, 0)).contains("Does it take a memory card?"));
        // my question, edited while only this product's show, keeps its new text when all show again
        row(questions.recyclerView, 0).findViewById(R.id.btnEditQuestion).performClick();
        assertTrue(AppHost.waitFor(() -> product.getSupportFragmentManager().findFragmentByTag("editQuestion") != null, 5000));
        EditQaDialog edit = (EditQaDialog) product.getSupportFragmentManager().findFragmentByTag("editQuestion");
        // The dialog's views are created after it is added, so bodyInput is awaited before typing.
        assertTrue(AppHost.waitFor(() -> edit.bodyInput != null, 5000));
        edit.bodyInput.setText("Does it take a larger memory card");
        edit.updateButton.performClick();
        assertTrue(AppHost.waitFor(() -> "Updated successfully!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        onlyThis.performClick();
        assertTrue(AppHost.waitFor(() -> questions.adapter.getItemCount() == 2, 5000));
        // Row order after switching back is not asserted, so both rows' texts are joined before
        // the search.
        String all = AppHost.texts(row(questions.recyclerView, 0)).toString() + AppHost.texts(row(questions.recyclerView, 1));
        assertTrue(all, all.contains("Does it take a larger memory card"));
    }
}
