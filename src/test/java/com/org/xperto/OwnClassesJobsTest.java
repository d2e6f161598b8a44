/*
 * Exercises screens that start other screens, through Robolectric, against a backend started and
 * stopped around every test. The flows are: answering a question, the about page, the category
 * chooser, the write-review rating bar and its submit, leaving the following list, and the
 * settings photo picker. Each test signs in, builds the starting activity and performs the user
 * action by click or touch. It then uses AppHost.follow to reach the screen that was started and
 * checks what it shows, what result it returns and what the backend stored. rows reads a
 * RecyclerView's items as their first text, which lets the chooser test compare the whole list
 * after each tap.
 */
package com.org.xperto;

import static com.org.xperto.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.RecentSearchPrefs;
import app.answers.AnswerListFragment;
import app.model.ApiResponse;
import app.model.Product;
import app.network.ApiClient;

import com.org.xperto.activities.AboutUsActivity;
import com.org.xperto.activities.AddAnswerActivity;
import com.org.xperto.activities.AddReviewActivity;
import com.org.xperto.activities.CatalogueActivity;
import com.org.xperto.activities.ChooseCategorytoReviewActivity;
import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.activities.QuestionActivity;
import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.SettingActivity;
import com.org.xperto.activities.UserFollowingActivity;
import com.org.xperto.customViews.RatingBar;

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
 * The jobs carried by the classes the app was missing (JOBS.md J35, J57, J22's chooser, J23's
 * rating, leaving a screen, J41's photo menu), driven from the screens that start them, against
 * the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnClassesJobsTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // Resets the static preferences field before each test so that state set through it by an
        // earlier test does not carry over.
        RecentSearchPrefs.preferences = null;
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend(server);
    }

    /** The first text of each row, as the list shows them. */
    private static List<String> rows(RecyclerView list) {
        // Iterates over the adapter's item count and reads each position through row, taking the
        // first text of each.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(AppHost.texts(row(list, i)).get(0));
        }
        return texts;
    }

    @Test
    public void signedInUserAnswersAQuestionFromItsAnswerList() throws Exception {
        // another user asks, posting as AddQuestionActivity does
        String askerId = AppHost.signIn("ravi@example.com", "secret123");
        JSONObject ask = new JSONObject().put("anonymous", false).put("categoryId", "cat-mobiles")
                .put("questionBody", "Does it take a memory card?").put("userName", "Asha Rao").put("userId", askerId)
                .put("productId", "prd-1001").put("productName", "Nimbus X2 Smartphone");
        ApiResponse asked = ApiClient.postJsonWithAuth(app, "https://api.qna-platform.example/qa", ask.toString());
        assertEquals(201, asked.getResponseCode());
        String questionId = new JSONObject(asked.getResponseBody()).getString("questionId");
        // Signing in again switches the current user; me is this second user's id, which the
        // stored answer must carry.
        String me = AppHost.signIn("asha@example.com", "secret123");

        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // Tapping the answer count on the first question opens the answer list fragment tagged
        // "answer".
        row(questions.questionRecyclerView, 0).findViewById(R.id.tvQuestionNoOfAnswer).performClick();
        assertTrue(AppHost.waitFor(() -> questions.getSupportFragmentManager().findFragmentByTag("answer") != null, 5000));
        AnswerListFragment answers = (AnswerListFragment) questions.getSupportFragmentManager().findFragmentByTag("answer");
        // A question with no answers shows the empty layout, whose button starts the add-answer
        // screen for a result.
        assertTrue(AppHost.waitFor(() -> answers.noAnswersLayout != null && answers.noAnswersLayout.isShown(), 5000));
        answers.goToAddAnswerButton.performClick();
        // The request is peeked, not consumed, so follow can still open the started screen; its
        // intent is reused below to deliver the result back.
        IntentForResult request = shadowOf(questions).peekNextStartedActivityForResult();
        assertEquals(3, request.requestCode);
        AddAnswerActivity screen = (AddAnswerActivity) AppHost.follow(questions, 300, 5000);
        assertTrue(AppHost.describe(screen).contains("Does it take a memory card?"));

        // a blank answer stays on the screen, unposted
        screen.answerInput.setText("   ");
        screen.findViewById(R.id.btnSubmitAnswer).performClick();
        // A blank answer only sets the field error: no progress dialog appears and the screen
        // stays open.
        assertEquals("Enter Answer", String.valueOf(screen.answerInput.getError()));
        assertFalse(screen.progressDialog.isShowing());
        assertFalse(screen.isFinishing());

        screen.answerInput.setText("Yes, up to 256 GB.");
        screen.findViewById(R.id.btnSubmitAnswer).performClick();
        // A posted answer finishes the screen with RESULT_OK and answerCreated set to true.
        assertTrue(AppHost.describe(screen), AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("answerCreated", false));

        // The answers are queried directly with an empty answerId. Exactly one must be stored,
        // with the typed body and the answering user's id.
        ApiResponse listed = ApiClient.getWithBearerAuth(String.format("https://api.service.example/qa/list/answer?questionId=%s&userId=%s&answerId=%s", questionId, me, ""), app);
        JSONArray list = new JSONArray(listed.getResponseBody());
        assertEquals(1, list.length());
        assertEquals("Yes, up to 256 GB.", list.getJSONObject(0).getString("answerBody"));
        assertEquals(me, list.getJSONObject(0).getString("userId"));

        // the answer list reloads on the result and shows the answer
        shadowOf(questions).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Handing the saved result back to the question screen must make the fragment reload and
        // show one answer.
        assertTrue(AppHost.waitFor(() -> answers.adapter.getItemCount() == 1, 5000));
        List<String> shownAnswer = AppHost.texts(row(answers.answerRecyclerView, 0));
        assertTrue(shownAnswer.toString(), shownAnswer.contains("Yes, up to 256 GB."));
    }

    @Test
    public void aboutUsOpensFromTheHomeMenuAndShowsItsText() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        Toolbar toolbar = home.findViewById(R.id.toolbarRecentReviews);
        // Waits for the toolbar menu to hold the About Us item, then fires it as a toolbar tap
        // would.
        assertTrue(AppHost.waitFor(() -> toolbar.getMenu().findItem(R.id.nav_about_us) != null, 5000));
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.nav_about_us, 0));

        Activity about = AppHost.follow(home, 300, 5000);
        assertTrue(AppHost.describe(about), about instanceof AboutUsActivity);
        String screen = AppHost.describe(about);
        assertTrue(screen, screen.contains("About Us"));
        // The resource text is trimmed so that whitespace around it cannot break the contains
        // check.
        assertTrue(screen, screen.contains(app.getString(R.string.about_us_text).trim()));
        // clickMenuItem with android.R.id.home acts as the toolbar's up arrow, which must finish
        // the about screen.
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }

    @Test
    public void writeReviewOpensTheCategoryChooserWhoseGroupsOpenToTheirSubCategories() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        home.findViewById(R.id.cvWriteReview).performClick();
        Activity shown = AppHost.follow(home, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof ChooseCategorytoReviewActivity);
        RecyclerView list = ((ChooseCategorytoReviewActivity) shown).recyclerView;
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 5000));
        // The chooser opens with only the top-level groups, all collapsed.
        assertEquals(Arrays.asList("Electronics", "Home", "Books"), rows(list));

        row(list, 0).performClick();
        // Tapping a group inserts its sub-categories directly below it, and tapping it again
        // removes them.
        assertEquals(Arrays.asList("Electronics", "Mobiles", "Audio Gear", "Home", "Books"), rows(list));
        row(list, 0).performClick();
        assertEquals(Arrays.asList("Electronics", "Home", "Books"), rows(list));

        row(list, 1).performClick();
        // Expanding Home puts its two children at positions 2 and 3, so row 3 is Furniture.
        // Tapping a sub-category opens the catalogue with the path group/child, here
        // Home/Furniture.
        assertEquals(Arrays.asList("Electronics", "Home", "Kitchen Appliances", "Furniture", "Books"), rows(list));
        row(list, 3).performClick();
        Activity catalogue = AppHost.follow(shown, 300, 5000);
        assertTrue(AppHost.describe(catalogue), catalogue instanceof CatalogueActivity);
        assertEquals("Home/Furniture", catalogue.getIntent().getStringExtra("categoryName"));
        assertTrue(AppHost.waitFor(() -> AppHost.describe(catalogue).contains("Comfy Study Chair"), 5000));
    }

    @Test
    public void theRatingBarOfTheWriteReviewScreenShowsTheMarkThatTheReviewSends() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        Intent intent = new Intent(app, CatalogueActivity.class).putExtra("categoryName", "Electronics/Audio Gear");
        CatalogueActivity catalogue = Robolectric.buildActivity(CatalogueActivity.class, intent).setup().get();
        assertTrue(AppHost.waitFor(() -> catalogue.recyclerView.getAdapter() != null, 5000));
        row(catalogue.recyclerView, 0).findViewById(R.id.btnAddReviewCatalogue).performClick();
        Activity shown = AppHost.follow(catalogue, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof AddReviewActivity);
        AddReviewActivity write = (AddReviewActivity) shown;
        // The write-review screen first shows an info dialog, which is dismissed through its OK
        // view before the rating bar is touched.
        Dialog info = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.tvOkInfo).performClick();

        RatingBar bar = write.findViewById(R.id.ratingBar);
        TextView mark = write.findViewById(R.id.tvRatingTextValue);
        // The bar must be laid out with a nonzero width for a touch position given as a fraction
        // of it to mean anything.
        assertTrue(bar.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A touch at 65% of the width (6.5 of 10) is expected to read 7/10, and the stored review
        // must carry that same 7.
        float x = bar.getWidth() * 0.65f;
        // A down and an up at the same point and time act as a single tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals("7/10", mark.getText().toString());

        write.titleEditText.setText("Clear sound");
        write.bodyEditText.setText("Clear sound at every volume, the case charges them twice over and they stay put while running.");
        // a server that can't be reached keeps the screen and the typed review
        AppHost.setReachable(server, false);
        write.findViewById(R.id.tvWriteSubmitBtn).performClick();
        assertTrue(AppHost.waitFor(() -> app.getString(R.string.something_wrong_text).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(write.isFinishing());
        assertEquals("Clear sound", write.titleEditText.getText().toString());
        AppHost.setReachable(server, true);
        // Once the backend is reachable again, the same tap succeeds and finishes the screen with
        // isReviewCreated set to true.
        write.findViewById(R.id.tvWriteSubmitBtn).performClick();
        assertTrue(AppHost.describe(write), AppHost.waitFor(write::isFinishing, 5000));
        assertTrue(shadowOf(write).getResultIntent().getBooleanExtra("isReviewCreated", false));
        Product product = (Product) write.getIntent().getSerializableExtra("product");
        // The product extra passed to the write screen identifies which reviews to fetch; the raw
        // body must carry the rating of 7 that the bar showed.
        ApiResponse reviews = ApiClient.getWithBearerAuth(String.format("https://api.productreviews.example/reviews?productId=%s&reviewId=%s&userId=%s", product.getProductId(), "", me), app);
        assertTrue(reviews.getResponseBody(), reviews.getResponseBody().contains("\"userProductRating\":7"));
    }

    @Test
    public void backOnTheFollowingListLeavesThatScreenOnly() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        Intent own = new Intent(app, MyProfileActivity.class).putExtra("userId", me);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, own).setup().get();
        // The profile shows five activity rows once loaded, and the fifth (index 4) is Following.
        assertTrue(AppHost.waitFor(() -> profile.adapter != null && profile.adapter.getItemCount() == 5, 5000));
        View followingRow = row(profile.contentRecyclerView, 4);
        assertEquals("Following", ((TextView) followingRow.findViewById(R.id.tvUserActivityLabel)).getText().toString());
        followingRow.findViewById(R.id.tvUserActivityText).performClick();
        Activity shown = AppHost.follow(profile, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof UserFollowingActivity);
        // The freshly signed-in account follows nobody, so the screen reads 0 following.
        assertTrue(AppHost.waitFor(() -> AppHost.describe(shown).contains("0 following"), 5000));

        // Back must finish only the following screen and leave the profile that started it
        // running.
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void settingsPhotoUploadOffersCameraOrGalleryAndOpensTheGallery() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        // Storage permissions are granted up front so that the permission request reports them as
        // granted and the upload goes on to the choice dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cvUploadImg).performClick();
        // Dexter asks through its own screen, which reports the granted permissions
        AppHost.follow(settings, 300, 5000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String screen = AppHost.describe(settings);
        assertTrue(screen, screen.contains("Choose photo from"));
        assertTrue(screen, screen.contains("Take a photo"));
        assertTrue(screen, screen.contains("Choose from gallery"));
        // Row 1 of the dialog's list is the gallery option; performItemClick runs the same
        // listener a tap would.
        ListView items = ((AlertDialog) dialog).getListView();
        items.performItemClick(items.getChildAt(1), 1, items.getItemIdAtPosition(1));

        // Picking an option dismisses the dialog and starts ACTION_PICK on external images for a
        // result, under the request code the test pins.
        assertFalse(dialog.isShowing());
        IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        assertEquals(5, gallery.requestCode);
    }
}
