/*
 * Drives the question and answer screens under Robolectric, against a backend that AppHost starts
 * and stops around each test. Questions and answers are posted over ApiClient while signed in as
 * their authors. The viewing user signs in last, because the last AppHost.signIn decides whose
 * items the screens treat as the viewer's own. Each test opens a screen and taps through lists,
 * the answer fragment and edit dialogs. It waits for asynchronous loads with AppHost.waitFor, then
 * checks the rows and the backend's lists, both expected newest first.
 */
package com.org.xperto;

import static com.org.xperto.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.RecentSearchPrefs;
import app.answers.AnswerListFragment;
import app.answers.EditQaDialog;
import app.model.ApiResponse;
import app.model.ListItem;
import app.network.ApiClient;
import app.product.reviews.QuestionAnswerFragment;

import com.org.xperto.activities.AddQuestionActivity;
import com.org.xperto.activities.AddQuestionFromQaActivity;
import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.activities.QuestionActivity;
import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.UserAnswerActivity;
import com.org.xperto.activities.UserQuestionActivity;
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
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * The question and answer jobs (JOBS.md J30, J32-J34, J36-J38, J46, J47), driven from the screens
 * a user uses, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // Clears the static preferences of RecentSearchPrefs, which outlive the test instance, so
        // nothing stored by an earlier test is reused with this test's fresh application.
        RecentSearchPrefs.preferences = null;
        app = RuntimeEnvironment.getApplication();
        // A fresh backend per test keeps questions and answers from earlier tests out of the
        // counts checked below.
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend(server);
    }

    /** Posts as the signed-in user and returns the new id. */
    private String post(String path, JSONObject body, String idKey) throws Exception {
        // Sent with the token of whoever AppHost.signIn signed in last, so that user becomes the
        // author.
        ApiResponse reply = ApiClient.postJsonWithAuth(app, "https://api.qna-platform.example" + path, body.toString());
        // Any code other than 201 fails the test, with the reply body as the message.
        assertEquals(reply.getResponseBody(), 201, reply.getResponseCode());
        // idKey names the field carrying the new id: questionId for questions, answerId for
        // answers.
        return new JSONObject(reply.getResponseBody()).getString(idKey);
    }

    private String ask(String name, String body, String productId, boolean anonymous) throws Exception {
        // Every question goes to cat-mobiles; given a null productId, org.json's put removes the
        // key, so the question is sent without a product.
        return post("/qa", new JSONObject().put("anonymous", anonymous).put("categoryId", "cat-mobiles")
                .put("questionBody", body).put("userName", name).put("productId", productId), "questionId");
    }

    private String answer(String name, String questionId, String body) throws Exception {
        // Answers posted here are never anonymous.
        return post("/qa/answer", new JSONObject().put("questionId", questionId).put("answerBody", body)
                .put("anonymous", false).put("userName", name), "answerId");
    }

    private JSONArray get(String url) throws Exception {
        ApiResponse reply = ApiClient.getWithBearerAuth(url, app);
        // Requires 200 and a JSON array body.
        assertEquals(reply.getResponseBody(), 200, reply.getResponseCode());
        return new JSONArray(reply.getResponseBody());
    }

    private static List<String> rowTexts(RecyclerView list, int position) {
        // All texts found in the row, so tests check that strings are contained rather than
        // reading single views.
        return AppHost.texts(row(list, position));
    }

    /** Taps the answer count of the question row and returns the answer list it opens. */
    private static AnswerListFragment openAnswers(androidx.fragment.app.FragmentActivity host, RecyclerView questions, int position) {
        // Tapping the answer count opens the answer list as a fragment tagged answer in the host
        // activity.
        row(questions, position).findViewById(R.id.tvQuestionNoOfAnswer).performClick();
        assertTrue(AppHost.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("answer") != null, 5000));
        AnswerListFragment answers = (AnswerListFragment) host.getSupportFragmentManager().findFragmentByTag("answer");
        // Returns once at least one answer is shown; callers that need an exact count wait again
        // afterwards.
        assertTrue(AppHost.waitFor(() -> answers.adapter != null && answers.adapter.getItemCount() > 0, 5000));
        return answers;
    }

    private static String title(Activity screen) {
        // Reads the page title inside the toolbar, which the tests expect to read Answer once the
        // answer list is open.
        return ((TextView) screen.findViewById(R.id.toolbar).findViewById(R.id.pageTitle)).getText().toString();
    }

    private static QuestionActivity questions(int count) {
        QuestionActivity screen = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // Waits for exactly count questions, so a post that didn't land fails the test here.
        assertTrue(AppHost.describe(screen), AppHost.waitFor(() -> screen.questionAdapter.getItemCount() == count, 5000));
        return screen;
    }

    @Test
    public void homeQuestionsTabListsRecentQuestionsAndScrollsToTheNextPage() throws Exception {
        AppHost.signIn("ravi@example.com", "secret123");
        // Ten numbered questions go first, so they end up the oldest.
        for (int i = 1; i <= 10; i++) {
            ask("Ravi Kumar", "Question " + i + "?", null, false);
        }
        // Anonymous, so its row must show Anonymous and not the author's name.
        ask("Ravi Kumar", "Who else bought it?", null, true);
        // Asked last and so newest, and the only question tied to a product.
        ask("Ravi Kumar", "Does it charge fast?", "prd-1001", false);
        // Signing in as another user makes these questions someone else's on screen.
        AppHost.signIn("asha@example.com", "secret123");

        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        home.bottomNav.findViewById(R.id.bottom_nav_question2).performClick();
        Activity shown = AppHost.follow(home, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof QuestionActivity);
        QuestionActivity screen = (QuestionActivity) shown;
        RecyclerView list = screen.questionRecyclerView;
        // Twelve questions exist but only 10 load at first; the other 2 arrive once the list
        // scrolls.
        assertTrue(AppHost.waitFor(() -> screen.questionAdapter.getItemCount() == 10, 5000));

        List<String> first = rowTexts(list, 0);
        // The newest question shows its product name, author, body and an answer count of zero.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("Nimbus X2 Smartphone", "Ravi Kumar", "Does it charge fast?", "0 answer available")));
        View firstRow = row(list, 0);
        // Someone else's question offers add-answer but no edit button.
        assertTrue(firstRow.findViewById(R.id.btnAddAnswerInQa).isShown());
        assertFalse(firstRow.findViewById(R.id.btnEditQuestion).isShown());
        List<String> second = rowTexts(list, 1);
        assertTrue(second.toString(), second.contains("Anonymous") && second.contains("Who else bought it?") && !second.contains("Ravi Kumar"));

        // Scrolling far past the end asks for the next page.
        list.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> screen.questionAdapter.getItemCount() == 12, 5000));
        // The oldest question ends last: position 11 is the first one asked and position 10 the
        // second.
        assertTrue(rowTexts(list, 11).contains("Question 1?"));
        assertTrue(rowTexts(list, 10).contains("Question 2?"));
    }

    @Test
    public void answerCountOpensTheQuestionWithItsAnswersNewestFirst() throws Exception {
        AppHost.signIn("ravi@example.com", "secret123");
        String questionId = ask("Ravi Kumar", "Is the screen bright outdoors?", "prd-1001", false);
        AppHost.signIn("meera@example.com", "secret123");
        // Two other users answer in turn, the viewer last, so the viewer's answer is the newest.
        answer("Meera Shah", questionId, "Yes, even at noon.");
        AppHost.signIn("asha@example.com", "secret123");
        answer("Asha Rao", questionId, "Bright enough for maps.");

        QuestionActivity screen = questions(1);
        // The count label is plural for 2, while a single answer reads 1 answer available
        // elsewhere.
        assertTrue(rowTexts(screen.questionRecyclerView, 0).contains("2 answers available"));
        AnswerListFragment answers = openAnswers(screen, screen.questionRecyclerView, 0);
        assertTrue(AppHost.waitFor(() -> answers.adapter.getItemCount() == 2, 5000));

        assertEquals("Answer", title(screen));
        // The fragment's header shows the question's product, body and author.
        List<String> header = AppHost.texts(answers.getView());
        assertTrue(header.toString(), header.containsAll(Arrays.asList("Nimbus X2 Smartphone", "Is the screen bright outdoors?", "Ravi Kumar")));
        List<String> newest = rowTexts(answers.answerRecyclerView, 0);
        // The viewer's answer, posted last, comes first, with no helpful votes yet.
        assertTrue(newest.toString(), newest.containsAll(Arrays.asList("Asha Rao", "Bright enough for maps.", "Helpful 0")));
        List<String> older = rowTexts(answers.answerRecyclerView, 1);
        assertTrue(older.toString(), older.containsAll(Arrays.asList("Meera Shah", "Yes, even at noon.", "Helpful 0")));

        // a pull while the server can't be reached stops spinning and says so
        AppHost.setReachable(server, false);
        // With the backend unreachable, a pull must stop the spinner and show the generic error
        // toast.
        AppHost.pull(answers.swipeRefresh);
        assertTrue(AppHost.waitFor(() -> !answers.swipeRefresh.isRefreshing(), 5000));
        assertEquals(app.getString(R.string.something_wrong_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askingAboutAProductFromItsQaTabPostsTheQuestionAndListsIt() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        // The item passed in carries no category id, yet the stored question checked below carries
        // cat-mobiles.
        ListItem product = new ListItem("Nimbus X2 Smartphone", "/Electronics/Mobiles", "prd-1001", null, 1);
        Intent intent = new Intent(app, DashboardActivity.class).putExtra("product", product);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // Waits for text from the product details, showing that the page has loaded before
        // switching tabs.
        assertTrue(AppHost.waitFor(() -> AppHost.describe(dashboard).contains("6.5 inch display"), 5000));
        // Tab 1 holds the question-and-answer fragment.
        dashboard.tabLayout.getTabAt(1).select();
        QuestionAnswerFragment qa = null;
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            // Keeps the last QuestionAnswerFragment found, or null if there is none.
            qa = fragment instanceof QuestionAnswerFragment ? (QuestionAnswerFragment) fragment : qa;
        }
        // Copied to an effectively final local so the lambdas below can use it.
        QuestionAnswerFragment tab = qa;
        // No questions exist yet, so the empty layout is shown.
        assertTrue(AppHost.waitFor(() -> tab.notAvailableLayout.isShown(), 5000));
        tab.goToAddButton.performClick();
        IntentForResult request = shadowOf(dashboard).peekNextStartedActivityForResult();
        // The ask screen is started for a result with request code 2, and that request is fed back
        // to the dashboard further down.
        assertEquals(2, request.requestCode);
        Activity shown = AppHost.follow(dashboard, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof AddQuestionActivity);
        AddQuestionActivity ask = (AddQuestionActivity) shown;
        assertTrue(AppHost.describe(ask).contains("Nimbus X2 Smartphone"));

        ask.submitButton.performClick();
        // Empty input is refused with a field error, and the screen stays open.
        assertEquals("Enter Question", String.valueOf(ask.questionInput.getError()));
        assertFalse(ask.isFinishing());

        ask.questionInput.setText("Does it support 5G?");
        ask.submitButton.performClick();
        // A valid question closes the screen with questionCreated set in its result.
        assertTrue(AppHost.describe(ask), AppHost.waitFor(ask::isFinishing, 5000));
        Intent result = shadowOf(ask).getResultIntent();
        assertTrue(result.getBooleanExtra("questionCreated", false));
        JSONArray mine = get(String.format("https://api.reviews.example/users/questionList?userId=%s&questionId=%s", me, ""));
        assertEquals(1, mine.length());
        JSONObject asked = mine.getJSONObject(0);
        assertEquals("Does it support 5G?", asked.getString("questionBody"));
        assertEquals("prd-1001", asked.getString("productId"));
        // The backend stored both the product id and the category.
        assertEquals("cat-mobiles", asked.getString("categoryId"));

        // Handing the result back makes the tab reload and list the new question.
        shadowOf(dashboard).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertTrue(AppHost.waitFor(() -> tab.adapter.getItemCount() == 1, 5000));
        assertTrue(rowTexts(tab.recyclerView, 0).contains("Does it support 5G?"));
    }

    @Test
    public void askingInACategoryFromTheQuestionsScreenNeedsACategory() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();
        // The home screen must have stored its category list before the ask screen opens, since
        // that screen's spinner is expected to list those categories.
        assertTrue(AppHost.waitFor(() -> RecentSearchPrefs.getInstance(app).getString("categoryList") != null, 5000));
        home.bottomNav.findViewById(R.id.bottom_nav_question2).performClick();
        QuestionActivity questions = (QuestionActivity) AppHost.follow(home, 300, 5000);
        questions.findViewById(R.id.rlaskQuestion).performClick();
        Activity shown = AppHost.follow(questions, 300, 5000);
        assertTrue(AppHost.describe(shown), shown instanceof AddQuestionFromQaActivity);
        AddQuestionFromQaActivity ask = (AddQuestionFromQaActivity) shown;
        Spinner spinner = ask.categorySpinner;
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            choices.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        // Position 0 is a prompt rather than a category, so submitting while it is selected is
        // refused.
        assertEquals(Arrays.asList("Select Category", "Electronics", "Home", "Books"), choices);

        ask.questionInput.setText("Which kettle boils fastest?");
        ask.submitButton.performClick();
        // Without a category a toast appears and nothing is posted: the backend still lists no
        // questions.
        assertEquals("Select Category Please", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        assertEquals(0, get(String.format("https://api.reviews.example/users/questionList?userId=%s&questionId=%s", me, "")).length());

        // Position 2 is Home, whose id must become cat-home.
        spinner.setSelection(2);
        assertTrue(AppHost.waitFor(() -> "cat-home".equals(ask.categoryId), 5000));
        ask.submitButton.performClick();
        assertTrue(AppHost.describe(ask), AppHost.waitFor(ask::isFinishing, 5000));
        JSONArray mine = get(String.format("https://api.reviews.example/users/questionList?userId=%s&questionId=%s", me, ""));
        assertEquals(1, mine.length());
        assertEquals("Which kettle boils fastest?", mine.getJSONObject(0).getString("questionBody"));
        assertEquals("cat-home", mine.getJSONObject(0).getString("categoryId"));
        // A question asked from the questions screen has no product.
        assertTrue(mine.getJSONObject(0).isNull("productId"));
    }

    @Test
    public void upvotingAnotherUsersAnswerCountsItOnceAndOwnAnswerCannotBeUpvoted() throws Exception {
        AppHost.signIn("ravi@example.com", "secret123");
        String questionId = ask("Ravi Kumar", "How long does the battery last?", null, false);
        AppHost.signIn("meera@example.com", "secret123");
        String theirs = answer("Meera Shah", questionId, "Two days of light use.");
        String me = AppHost.signIn("asha@example.com", "secret123");
        // The viewer's answer is posted last, so it is row 0 and the other user's answer is row 1.
        answer("Asha Rao", questionId, "A full day of games.");

        QuestionActivity screen = questions(1);
        AnswerListFragment answers = openAnswers(screen, screen.questionRecyclerView, 0);
        assertTrue(AppHost.waitFor(() -> answers.adapter.getItemCount() == 2, 5000));
        View own = row(answers.answerRecyclerView, 0);
        // On one's own answer, upvote is disabled and edit is shown; on the other answer it is the
        // reverse.
        assertFalse(own.findViewById(R.id.btnHitAnswer).isEnabled());
        assertTrue(own.findViewById(R.id.btnEditAnswer).isShown());
        Button hit = row(answers.answerRecyclerView, 1).findViewById(R.id.btnHitAnswer);
        assertTrue(hit.isEnabled());
        assertFalse(row(answers.answerRecyclerView, 1).findViewById(R.id.btnEditAnswer).isShown());

        hit.performClick();
        // One tap raises the count to 1 and disables the button, so the same viewer can't count it
        // twice.
        assertTrue(AppHost.waitFor(() -> rowTexts(answers.answerRecyclerView, 1).contains("Helpful 1"), 5000));
        assertFalse(row(answers.answerRecyclerView, 1).findViewById(R.id.btnHitAnswer).isEnabled());
        // The backend list comes in the same order as the screen, so index 1 is the other user's
        // answer.
        JSONArray listed = get(String.format("https://api.service.example/qa/list/answer?questionId=%s&userId=%s&answerId=%s", questionId, me, ""));
        JSONObject upvoted = listed.getJSONObject(1);
        assertEquals(theirs, upvoted.getString("answerId"));
        assertEquals(1, upvoted.getInt("helpful"));
        // hitFlag is set on the answer the viewer upvoted.
        assertTrue(upvoted.getBoolean("hitFlag"));
        assertEquals(0, listed.getJSONObject(0).getInt("helpful"));
    }

    @Test
    public void editingMyQuestionFromItsRowUpdatesTheRowAndTheBackend() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        String older = ask("Asha Rao", "Is the case included?", null, false);
        // Asked second, so this question is row 0 and the older one is row 1.
        String newer = ask("Asha Rao", "Does it have a headphone jack?", null, false);

        QuestionActivity screen = questions(2);
        View row = row(screen.questionRecyclerView, 1);
        // On one's own question, edit is shown and add-answer is hidden.
        assertTrue(row.findViewById(R.id.btnEditQuestion).isShown());
        assertFalse(row.findViewById(R.id.btnAddAnswerInQa).isShown());
        row.findViewById(R.id.btnEditQuestion).performClick();
        assertTrue(AppHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("editQuestion") != null, 5000));
        EditQaDialog dialog = (EditQaDialog) screen.getSupportFragmentManager().findFragmentByTag("editQuestion");
        assertTrue(AppHost.waitFor(() -> dialog.bodyInput != null, 5000));
        // The dialog shows the body without its trailing question mark: stored as Is the case
        // included?, it appears as Is the case included.
        assertEquals("Is the case included", dialog.bodyInput.getText().toString());

        // Entered without a question mark, yet the backend ends up with Is a clear case included?,
        // so the mark is added back on save.
        dialog.bodyInput.setText("Is a clear case included");
        dialog.updateButton.performClick();
        assertTrue(AppHost.waitFor(() -> "Updated successfully!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the success toast the dialog is gone and the row shows the new text.
        assertTrue(AppHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("editQuestion") == null, 5000));
        assertTrue(AppHost.waitFor(() -> rowTexts(screen.questionRecyclerView, 1).toString().contains("Is a clear case included"), 5000));

        JSONArray mine = get(String.format("https://api.reviews.example/users/questionList?userId=%s&questionId=%s", me, ""));
        // The backend stays newest first; editing didn't move the older question.
        assertEquals(newer, mine.getJSONObject(0).getString("questionId"));
        assertEquals("Does it have a headphone jack?", mine.getJSONObject(0).getString("questionBody"));
        assertEquals(older, mine.getJSONObject(1).getString("questionId"));
        assertEquals("Is a clear case included?", mine.getJSONObject(1).getString("questionBody"));

        // closed before the answer comes, the edit is still saved
        row(screen.questionRecyclerView, 0).findViewById(R.id.btnEditQuestion).performClick();
        assertTrue(AppHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("editQuestion") != null, 5000));
        EditQaDialog closing = (EditQaDialog) screen.getSupportFragmentManager().findFragmentByTag("editQuestion");
        assertTrue(AppHost.waitFor(() -> closing.bodyInput != null, 5000));
        closing.bodyInput.setText("Does it have a 3.5 mm jack");
        closing.updateButton.performClick();
        // Dismissed right after the tap, before any reply has arrived.
        closing.dismissAllowingStateLoss();
        screen.getSupportFragmentManager().executePendingTransactions();
        // A one-second pause: the condition is never true and the result is ignored, leaving time
        // for the update to reach the backend.
        AppHost.waitFor(() -> false, 1000);
        // The question mark is added here too, even though the dialog was gone when the reply
        // came.
        assertEquals("Does it have a 3.5 mm jack?", get(String.format("https://api.reviews.example/users/questionList?userId=%s&questionId=%s", me, ""))
                .getJSONObject(0).getString("questionBody"));
    }

    @Test
    public void editingMyAnswerFromTheAnswerListUpdatesTheRowAndTheBackend() throws Exception {
        AppHost.signIn("ravi@example.com", "secret123");
        String questionId = ask("Ravi Kumar", "Is it good for photos?", null, false);
        AppHost.signIn("meera@example.com", "secret123");
        answer("Meera Shah", questionId, "Night shots are grainy.");
        String me = AppHost.signIn("asha@example.com", "secret123");
        String mine = answer("Asha Rao", questionId, "Good in daylight.");

        QuestionActivity screen = questions(1);
        AnswerListFragment answers = openAnswers(screen, screen.questionRecyclerView, 0);
        assertTrue(AppHost.waitFor(() -> answers.adapter.getItemCount() == 2, 5000));
        // Only the viewer's answer in row 0 can be edited.
        assertFalse(row(answers.answerRecyclerView, 1).findViewById(R.id.btnEditAnswer).isShown());
        row(answers.answerRecyclerView, 0).findViewById(R.id.btnEditAnswer).performClick();
        assertTrue(AppHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("editAnswer") != null, 5000));
        EditQaDialog dialog = (EditQaDialog) screen.getSupportFragmentManager().findFragmentByTag("editAnswer");
        assertTrue(AppHost.waitFor(() -> dialog.bodyInput != null, 5000));
        // Unlike a question's body, an answer appears in the dialog unchanged, final period
        // included.
        assertEquals("Good in daylight.", dialog.bodyInput.getText().toString());

        dialog.bodyInput.setText("Good in daylight, fair at dusk.");
        dialog.updateButton.performClick();
        assertTrue(AppHost.waitFor(() -> "Updated successfully!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(AppHost.waitFor(() -> rowTexts(answers.answerRecyclerView, 0).contains("Good in daylight, fair at dusk."), 5000));

        JSONArray listed = get(String.format("https://api.service.example/qa/list/answer?questionId=%s&userId=%s&answerId=%s", questionId, me, ""));
        assertEquals(mine, listed.getJSONObject(0).getString("answerId"));
        // The other user's answer is left untouched.
        assertEquals("Good in daylight, fair at dusk.", listed.getJSONObject(0).getString("answerBody"));
        assertEquals("Night shots are grainy.", listed.getJSONObject(1).getString("answerBody"));
    }

    /** Opens the profile of userId and taps its row at position, returning the screen it starts. */
    private static Activity openProfileRow(Application app, String userId, int position) {
        Intent intent = new Intent(app, MyProfileActivity.class).putExtra("userId", userId);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        // Another user's profile has four rows: the header, then reviews, questions and answers at
        // positions 1 to 3.
        assertTrue(AppHost.waitFor(() -> profile.adapter != null && profile.adapter.getItemCount() == 4, 5000));
        // Tapping a row's activity text opens that list for the profile's user.
        row(profile.contentRecyclerView, position).findViewById(R.id.tvUserActivityText).performClick();
        return AppHost.follow(profile, 300, 5000);
    }

    @Test
    public void aUsersProfileListsTheirQuestionsWhichOpenToTheirAnswers() throws Exception {
        String ravi = AppHost.signIn("ravi@example.com", "secret123");
        String first = ask("Ravi Kumar", "Is the charger in the box?", "prd-1001", false);
        ask("Ravi Kumar", "Can I use two SIM cards?", null, false);
        AppHost.signIn("meera@example.com", "secret123");
        answer("Meera Shah", first, "Yes, a 33 W one.");
        AppHost.signIn("asha@example.com", "secret123");

        // Position 2 opens that user's questions.
        Activity shown = openProfileRow(app, ravi, 2);
        assertTrue(AppHost.describe(shown), shown instanceof UserQuestionActivity);
        UserQuestionActivity screen = (UserQuestionActivity) shown;
        assertTrue(AppHost.waitFor(() -> screen.adapter.getItemCount() == 2, 5000));
        // Newest first: the second question asked is row 0.
        assertTrue(rowTexts(screen.questionList, 0).contains("Can I use two SIM cards?"));
        List<String> asked = rowTexts(screen.questionList, 1);
        // The older question shows its product and the singular answer count.
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList("Nimbus X2 Smartphone", "Is the charger in the box?", "1 answer available")));

        // The answer list opens from this screen too, with the same Answer title.
        AnswerListFragment answers = openAnswers(screen, screen.questionList, 1);
        assertEquals("Answer", title(screen));
        assertTrue(rowTexts(answers.answerRecyclerView, 0).containsAll(Arrays.asList("Meera Shah", "Yes, a 33 W one.")));
    }

    @Test
    public void aUsersProfileListsTheirAnswersWithTheQuestions() throws Exception {
        AppHost.signIn("ravi@example.com", "secret123");
        String one = ask("Ravi Kumar", "Does it heat up?", null, false);
        String two = ask("Ravi Kumar", "Is the speaker loud?", null, false);
        String meera = AppHost.signIn("meera@example.com", "secret123");
        answer("Meera Shah", one, "Only while charging.");
        answer("Meera Shah", two, "Loud enough for a room.");
        AppHost.signIn("asha@example.com", "secret123");

        // Position 3 opens that user's answers.
        Activity shown = openProfileRow(app, meera, 3);
        assertTrue(AppHost.describe(shown), shown instanceof UserAnswerActivity);
        UserAnswerActivity screen = (UserAnswerActivity) shown;
        assertTrue(AppHost.waitFor(() -> screen.answerAdapter.getItemCount() == 2, 5000));
        List<String> newest = rowTexts(screen.answersRecyclerView, 0);
        // Each answer row also shows its question, newest answer first.
        assertTrue(newest.toString(), newest.containsAll(Arrays.asList("Is the speaker loud?", "Loud enough for a room.")));
        List<String> older = rowTexts(screen.answersRecyclerView, 1);
        assertTrue(older.toString(), older.containsAll(Arrays.asList("Does it heat up?", "Only while charging.")));
        // The viewer isn't the author of these answers, so upvote stays enabled.
        assertTrue(row(screen.answersRecyclerView, 1).findViewById(R.id.btnHitAnswer).isEnabled());
    }
}
