/*
 * Drives the app's Google and Facebook login, password reset, push-token, profile-photo and
 * push-notification paths through Robolectric activities. Each outside screen or callback is
 * answered with a hand-built result, and the test then checks what the app's own code did against
 * the backend that setUp starts. Every test begins with a cleared static RecentSearchPrefs
 * instance, a running backend and an emptied FileProvider root cache, and tearDown stops the
 * backend. The helpers share one pattern: trigger a screen, take its started-for-result intent
 * with outsideScreen, feed a result back with receiveResult, then poll with AppHost.waitFor or
 * AppHost.follow. Polling is needed because the app's asynchronous work shows up only later, as a
 * toast, a new activity or backend state.
 */
package com.org.xperto;

import static com.org.xperto.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.animation.RecentSearchPrefs;
import app.listeners.FcmTokenCallback;
import app.model.ApiResponse;
import app.model.SignupRequest;
import app.network.ApiClient;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.org.xperto.activities.MainActivity;
import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.activities.RecentReviewActivity;
import com.org.xperto.activities.SettingActivity;
import com.org.xperto.firebase.MyFirebaseMessagingService;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * The jobs that wait on an outside service or the device (JOBS.md J06, J07, J08, J10, J41, J54):
 * the service's part is the answer it would hand the app (its screen's activity result or its
 * callback); the app's own code does the rest against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    /**
     * Created in setUp and stopped in tearDown. The push-token test also reads each user's
     * registered token from it through pushTokenOf.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clears the static preferences field so that no instance left by an earlier test carries
        // over into this one.
        RecentSearchPrefs.preferences = null;
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startBackend();
        // FileProvider keeps the roots it resolved in a static cache, and each test has its own
        // storage directory: an earlier test's roots would refuse this test's files
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection has to open it before it can be cleared.
        // Clearing it makes the provider resolve its roots again for this test's directory.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend(server);
    }

    /**
     * The outside service's screen that the activity started for a result, taken off the host's
     * list of started activities (it can't run here): the test answers it in the service's place.
     */
    private IntentForResult outsideScreen(Activity from) {
        // Takes only the next pending request, so each call uses up exactly one screen started for
        // a result. A second call without a new click fails the assertNotNull.
        IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no screen started for a result", request);
        // Drops the same start from the application's list of started activities too, so a later
        // getNextStartedActivity on the application does not return this screen.
        shadowOf(app).getNextStartedActivity();
        return request;
    }

    /** The profile the backend keeps for the signed-in user. */
    private JSONObject ownProfile() throws Exception {
        // Uses the bearer token the app stored at its last sign-in, so it reads the profile of
        // whichever account the app is signed in as. If the code isn't 200, the response body is
        // used as the failure message.
        ApiResponse reply = ApiClient.getWithBearerAuth("https://api.backend.example/users/profile", app);
        assertEquals(reply.getResponseBody(), 200, reply.getResponseCode());
        return new JSONObject(reply.getResponseBody()).getJSONObject("profile");
    }

    /**
     * Returns only the HTTP status of a password-grant token request. Callers assert 200 for a
     * working login and 400 for a refused one.
     */
    private int logInCode(String loginField, String password) {
        return ApiClient.requestPasswordToken(app, "https://api.backend.example/oauth/token", "password", loginField, password,
                "Basic CLIENT_CREDENTIALS_PLACEHOLDER").getResponseCode();
    }

    @Test
    public void googleSignInResultTakesANewUserToTheHomeScreen() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.googleSignInButton).performClick();
        IntentForResult signIn = outsideScreen(login);
        // The results fed back below are delivered under this request code.
        assertEquals(9001, signIn.requestCode);
        String wrong = app.getString(R.string.something_wrong_text);

        // an error from Google's sign-in screen stops the spinner and says so
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));
        // After the error status comes back, the progress dialog must be closed and the generic
        // error toast shown.
        assertFalse(login.progressDialog.isShowing());
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());

        // Google's sign-in screen answers with the account the user picked
        JSONObject picked = new JSONObject().put("id", "108").put("email", "meera@example.com").put("displayName", "Meera Nair")
                .put("photoUrl", "https://photos.example/meera.jpg").put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                .put("obfuscatedIdentifier", "108").put("grantedScopes", new JSONArray().put("email").put("profile"));
        // The account JSON is turned into a GoogleSignInAccount by its zaa method and paired with
        // a success status. The expirationTime is one hour ahead, in seconds. The same answer
        // intent is reused for both attempts below.
        Intent answer = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(picked.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // first while the backend can't be reached: the login screen stays and says so
        login.findViewById(R.id.googleSignInButton).performClick();
        signIn = outsideScreen(login);
        // The backend is cut off only after the sign-in screen has started, so the failure comes
        // from the app's own call to the backend.
        AppHost.setReachable(server, false);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
        // The toast appears asynchronously once the backend call fails, so the test polls for up
        // to 5000 ms instead of asserting at once.
        assertTrue(AppHost.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.progressDialog.isShowing());
        // The activity must not be finishing, which shows the login screen was kept rather than
        // replaced.
        assertFalse(login.isFinishing());
        // Reachability is restored before the third click so that this attempt gets through to the
        // backend.
        AppHost.setReachable(server, true);

        login.findViewById(R.id.googleSignInButton).performClick();
        signIn = outsideScreen(login);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, answer);

        // The activity the login screen moved on to once signup and login completed. describe
        // supplies the failure message.
        Activity home = AppHost.follow(login, 500, 10000);
        assertTrue(AppHost.describe(home), home instanceof RecentReviewActivity);
        assertEquals(app.getString(R.string.login_text), ShadowToast.getTextOfLatestToast());
        JSONObject profile = ownProfile();
        // The picked account's display name is expected to be split into a first and last name
        // before it reaches the backend.
        assertEquals("Meera", profile.getString("firstName"));
        assertEquals("Nair", profile.getString("lastName"));
        assertEquals("https://photos.example/meera.jpg", profile.getString("profileImageUrl"));
        // The locally stored userId must equal the backend's id for the new account.
        assertEquals(profile.getString("userId"), RecentSearchPrefs.getInstance(app).getString("userId"));
    }

    @Test
    public void facebookLoginAndItsGraphAnswerTakeANewUserToTheHomeScreen() throws Exception {
        // Graph can't be reached here: the SDK's requests are held back and answered by the test
        List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        Executor sdkExecutor = FacebookSdk.getExecutor();
        // Every task the SDK hands to this executor is added to held and never runs, so no Graph
        // call leaves the test. The finally block puts the original executor back so later tests
        // get the SDK as it was.
        FacebookSdk.setExecutor(held::add);
        try {
            MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
            login.findViewById(R.id.fbLoginButton).performClick();
            IntentForResult facebook = outsideScreen(login);

            // Facebook's login screen answers with the user's access token
            Bundle request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request");
            // The LoginClient request the SDK put into the launched intent. It is reused below so
            // the result is built for that same request.
            Object loginRequest = request.getParcelable("request");
            // The user id 4242 set here is the one the Graph answer and the expected picture URL
            // use below.
            AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "4242", Arrays.asList("email", "public_profile"),
                    null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, new Date(), null);
            // LoginClient.Result.createTokenResult isn't public. It is looked up and opened by
            // reflection, then invoked statically with the request and the token.
            Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                    .getDeclaredMethod("createTokenResult", loginRequest.getClass(), AccessToken.class);
            tokenResult.setAccessible(true);
            Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, loginRequest, token));
            shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, answer);

            // then Graph answers the app's /me request
            GraphRequest me = heldGraphRequest(held, r -> "id,name,email,gender,first_name,last_name,picture".equals(r.getParameters().getString("fields")));
            assertEquals("me", me.getGraphPath());
            JSONObject user = new JSONObject().put("id", "4242").put("name", "Kiran Shah").put("email", "kiran@example.com");
            // Calling the request's own callback delivers the user JSON as a finished request
            // would, without running the held task.
            me.getCallback().onCompleted(new GraphResponse(me, null, user.toString(), user));

            Activity home = AppHost.follow(login, 500, 10000);
            assertTrue(AppHost.describe(home), home instanceof RecentReviewActivity);
            JSONObject profile = ownProfile();
            // Unlike the Google case, the whole Graph name is expected as the first name. The
            // picture URL is expected to be built from the Graph id 4242.
            assertEquals("Kiran Shah", profile.getString("firstName"));
            assertEquals("https://graph.facebook.com/4242/picture?width=250&height=250", profile.getString("profileImageUrl"));
            // the app gives the permissions back to Facebook
            assertEquals("/me/permissions/", heldGraphRequest(held, r -> r.getHttpMethod() == HttpMethod.DELETE).getGraphPath());
        } finally {
            // Runs even when an assertion fails, so the SDK's executor never stays replaced.
            FacebookSdk.setExecutor(sdkExecutor);
        }
    }

    /**
     * MainActivity's "Forgot password?" for an account, AccountKit's verification answered as its
     * screen would, then the new password set in the app's dialog.
     */
    private void resetForgottenPassword(String loginField, LoginType verifiedBy, String newPassword) throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.emailOrPhoneField.setText(loginField);
        login.forgotPasswordText.performClick();
        // The verification screen starts asynchronously after the click, so the helper polls until
        // a request is pending before taking it.
        assertTrue(AppHost.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null, 5000));
        IntentForResult verification = outsideScreen(login);
        // The verification result below is delivered under this request code.
        assertEquals(7, verification.requestCode);
        AccountKitConfiguration asked = verification.intent.getParcelableExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        // The configured login type shows whether the app chose email or phone verification from
        // the entered login field.
        assertEquals(verifiedBy, asked.getLoginType());

        // AccountKit's screen answers with the verified login's authorization code
        Constructor<?> result = Class.forName("com.facebook.accountkit.ui.AccountKitLoginResultImpl").getConstructor(
                com.facebook.accountkit.AccessToken.class, String.class, String.class, long.class, com.facebook.accountkit.AccountKitError.class, boolean.class);
        // AccountKitLoginResultImpl is built by reflection with only the authorization code code-1
        // set. Its other arguments are null, zero or false.
        result.setAccessible(true);
        Intent answer = new Intent().putExtra("account_kit_log_in_result", (Parcelable) result.newInstance(null, "code-1", null, 0L, null, false));
        shadowOf(login).receiveResult(verification.intent, Activity.RESULT_OK, answer);

        // The app answers the verification result by opening the new-password dialog, which is
        // then the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Set a new password"));
        TextView first = dialog.findViewById(R.id.tietNewPassword);
        TextView again = dialog.findViewById(R.id.tietConfirmPassword);
        first.setText(newPassword);
        again.setText(newPassword + "x");
        dialog.findViewById(R.id.tvSubmitPassword).performClick();
        // A confirmation that differs by one character must put this error on the second field and
        // leave the dialog open.
        assertEquals("Enter same password", String.valueOf(again.getError()));
        assertTrue(dialog.isShowing());

        again.setText(newPassword);
        dialog.findViewById(R.id.tvSubmitPassword).performClick();
        // A matching pair closes the dialog at once. The backend's confirmation arrives later as a
        // toast, hence the poll.
        assertFalse(dialog.isShowing());
        assertTrue(AppHost.describe(login), AppHost.waitFor(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A successful login with the new password proves the backend stored it for that account.
        assertEquals(200, logInCode(loginField, newPassword));
    }

    /**
     * What a phone does at the app's start and this host leaves out: it grants the manifest's
     * INTERNET permission and starts the init provider through which AccountKit sets itself up.
     */
    @SuppressWarnings("unchecked")
    private void startAccountKitAsAPhoneWould() throws Exception {
        // INTERNET is granted before the provider below is created.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Looks up the provider under the package name plus .AccountKitInitialization; the class
        // name comes from the manifest entry.
        ProviderInfo provider = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".AccountKitInitialization", 0);
        assertNotNull("AccountKit's init provider is not in the manifest", provider);
        // Creating the provider with its ProviderInfo runs its onCreate. The cast is unchecked
        // because the class is loaded from a string.
        Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
    }

    @Test
    public void forgottenPasswordIsResetAfterEmailOrMobileVerification() throws Exception {
        // AccountKit must be set up before either reset reaches the verification screen.
        startAccountKitAsAPhoneWould();
        AppHost.signUpAndLogIn("asha@example.com", "secret123");
        // The second account has only a mobile number, so its login field is that number and its
        // reset is expected to use phone verification.
        SignupRequest mobile = new SignupRequest();
        mobile.setFirstName("Ravi");
        mobile.setLastName("Kumar");
        mobile.setMobileNo("9876543210");
        mobile.setPassword("secret123");
        assertEquals(201, ApiClient.postJson(app, "https://api.backend.example/signup", new Gson().toJson(mobile)).getResponseCode());

        resetForgottenPassword("asha@example.com", LoginType.EMAIL, "newsecret1");
        // After the reset, the old password must be refused with 400.
        assertEquals(400, logInCode("asha@example.com", "secret123"));
        resetForgottenPassword("9876543210", LoginType.PHONE, "newsecret2");
        assertEquals(400, logInCode("9876543210", "secret123"));
    }

    @Test
    public void theHomeScreenRegistersItsPushTokenAndANewTokenReplacesIt() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        // An empty fcm_id means no token is on record before the callback runs.
        RecentSearchPrefs.getInstance(app).putString("fcm_id", "");
        RecentReviewActivity home = Robolectric.buildActivity(RecentReviewActivity.class).setup().get();

        // Firebase answers the home screen's token request through the callback the screen gives it
        InstanceIdResult issued = new InstanceIdResult() {
            @Override
            public String getId() {
                return "installation-1";
            }

            @Override
            public String getToken() {
                return "fcm-token-1";
            }
        };
        // The callback is built directly with the home screen and the user id, then given the
        // issued result, as Firebase's success listener would.
        new FcmTokenCallback(home, me).onSuccess(issued);
        // The token upload runs asynchronously, so the backend is polled for up to 5000 ms.
        assertTrue(AppHost.waitFor(() -> "fcm-token-1".equals(server.pushTokenOf(me)), 5000));
        assertEquals("fcm-token-1", RecentSearchPrefs.getInstance(app).getString("fcm_id"));

        // later Firebase hands the app a new token
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-2");
        // The service's onNewToken must send the replacement for the signed-in user and overwrite
        // the stored fcm_id.
        assertTrue(AppHost.waitFor(() -> "fcm-token-2".equals(server.pushTokenOf(me)), 5000));
        assertEquals("fcm-token-2", RecentSearchPrefs.getInstance(app).getString("fcm_id"));
    }

    @Test
    public void aPhotoFromTheCameraOrTheGalleryBecomesTheProfilePhoto() throws Exception {
        AppHost.signIn("asha@example.com", "secret123");
        // Storage permissions are granted up front so the permission check reports them as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = screen.get();

        // the camera writes its photo where the app asked it to
        IntentForResult camera = choosePhotoSource(settings, 0);
        // The camera intent must carry an EXTRA_OUTPUT uri. The test writes a blue 320x240 JPEG at
        // quality 90 there before answering.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(6, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream photo = app.getContentResolver().openOutputStream(output)) {
            picture(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The camera's answer carries no data, so the app must read the photo from the output uri
        // it chose.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        String fromCamera = uploadedPhoto(settings);

        // a picture in the phone's media store, which the gallery answers with
        IntentForResult gallery = choosePhotoSource(settings, 1);
        assertEquals(5, gallery.requestCode);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into the media store gives a content uri, which the gallery answer carries as
        // its data.
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream photo = app.getContentResolver().openOutputStream(picked)) {
            picture(Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        String fromGallery = uploadedPhoto(settings);
        // A different URL shows the gallery photo replaced the camera one.
        assertNotEquals(fromCamera, fromGallery);

        // a camera that says it took a photo but wrote none leaves the photo as it is
        IntentForResult nothing = choosePhotoSource(settings, 0);
        // Nothing was written to this attempt's output uri, so the app must report the generic
        // error instead of uploading.
        shadowOf(settings).receiveResult(nothing.intent, Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.something_wrong_text), ShadowToast.getTextOfLatestToast());

        // the phone recreates the screen while the camera is in front
        IntentForResult again = choosePhotoSource(settings, 0);
        try (OutputStream photo = app.getContentResolver().openOutputStream(again.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture(Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // recreate destroys and rebuilds the activity. The app must keep the output uri across
        // this for the result below to find the green photo.
        screen.recreate();
        // The result goes straight to the new instance's onActivityResult, under the request code
        // of the camera screen started before recreation.
        screen.get().onActivityResult(again.requestCode, Activity.RESULT_OK, new Intent());
        assertNotEquals(fromGallery, uploadedPhoto(screen.get()));
    }

    @Test
    public void myProfilesCameraPhotoIsUploadedAfterTheScreenIsRecreatedAndNothingIsSentWhenNoneWasTaken() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent own = new Intent(app, MyProfileActivity.class).putExtra("userId", me);
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class, own).setup();
        MyProfileActivity profile = screen.get();
        // The profile list fills asynchronously. A count of 5 means it has loaded, and row 0 holds
        // the edit-picture button used below.
        assertTrue(AppHost.waitFor(() -> profile.adapter != null && profile.adapter.getItemCount() == 5, 5000));

        // the camera says it took a photo but wrote none
        IntentForResult nothing = choosePhotoSource(profile, row(profile.contentRecyclerView, 0).findViewById(R.id.ivEditProfilePic), 0);
        shadowOf(profile).receiveResult(nothing.intent, Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.something_wrong_text), ShadowToast.getTextOfLatestToast());

        // the phone recreates the screen while the camera is in front
        IntentForResult camera = choosePhotoSource(profile, row(profile.contentRecyclerView, 0).findViewById(R.id.ivEditProfilePic), 0);
        try (OutputStream photo = app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        screen.recreate();
        screen.get().onActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        // Returns only after the upload toast and the backend checks pass. The URL itself is not
        // compared here.
        uploadedPhoto(screen.get());
    }

    /**
     * A solid-colour 320x240 bitmap. Each upload uses a different colour, so each JPEG has
     * different content.
     */
    private static Bitmap picture(int color) {
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    /** Settings' "upload photo" menu, the item at position chosen, and the screen it starts. */
    private IntentForResult choosePhotoSource(SettingActivity settings, int position) {
        return choosePhotoSource(settings, settings.findViewById(R.id.cvUploadImg), position);
    }

    /** The photo menu that opener opens on screen, the item at position chosen, and the screen it starts. */
    private IntentForResult choosePhotoSource(Activity screen, View opener, int position) {
        // Clearing toasts first means a later toast check sees only what this attempt produced.
        ShadowToast.reset();
        opener.performClick();
        // Dexter asks through its own screen, which reports the granted permissions
        AppHost.follow(screen, 300, 5000);
        // The photo menu is the latest dialog. performItemClick fires its item listener for the
        // row at position.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(position), position, items.getItemIdAtPosition(position));
        return outsideScreen(screen);
    }

    /** Waits for "Image Uploaded" and returns the photo's URL, checked against the backend. */
    private String uploadedPhoto(Activity screen) throws Exception {
        // Waits up to 10000 ms for the upload toast. describe gives the screen's state if it never
        // appears.
        assertTrue(AppHost.describe(screen), AppHost.waitFor(() -> "Image Uploaded".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String url = ownProfile().getString("profileImageUrl");
        // Local prefs must hold the same URL that the backend reports.
        assertEquals(url, RecentSearchPrefs.getInstance(app).getString("profileImageUrl"));
        ApiResponse image = ApiClient.get(url, app);
        assertEquals(200, image.getResponseCode());
        // A 200 with a non-empty body shows the backend serves the uploaded file at that URL.
        assertFalse(image.getResponseBody().isEmpty());
        return url;
    }

    @Test
    public void aPushForANewFollowerIsShownOnChannelOneAndItsTapOpensTheProfile() throws Exception {
        String me = AppHost.signIn("asha@example.com", "secret123");
        // Ravi follows Asha from his own phone
        AppHost.signIn("ravi@example.com", "secret123");
        // The userId read here is the second account's, because the sign-in just before replaced
        // the stored id.
        JSONObject follow = new JSONObject().put("followingId", me).put("userId", RecentSearchPrefs.getInstance(app).getString("userId"));
        assertEquals(200, ApiClient.postJsonWithAuth(app, "https://api.review-app.example/users/follow", follow.toString()).getResponseCode());
        // Signs back in so the first account's token is used for the notification fetch.
        AppHost.signIn("asha@example.com", "secret123");
        // An empty notificationId is sent, and the first entry of the returned array is taken as
        // the follow notice.
        ApiResponse news = ApiClient.get(String.format("https://api.backend.example/users/notification?userId=%s&notificationId=%s", me, ""), app);
        String followed = new JSONArray(news.getResponseBody()).getJSONObject(0).getString("notificationContent");

        // Firebase delivers the backend's push for it
        RemoteMessage push = new RemoteMessage.Builder("asha-device").addData("title", "New follower")
                .addData("message", followed).addData("activity", "MyProfile").build();
        // The data payload's activity value, MyProfile, is expected to choose the screen the
        // notification's tap opens.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getNotification(0);
        // The notification must be on channel 1, and that channel must exist. From Android 8.0 on,
        // a notification posted to a channel that was never created is not shown.
        assertEquals("1", shown.getChannelId());
        assertNotNull("channel 1 was never created", notifications.getNotificationChannel("1"));
        assertEquals("New follower", shadowOf(shown).getContentTitle());
        assertEquals(followed, shadowOf(shown).getContentText());

        // the tap opens the home screen with the profile on top of it
        shown.contentIntent.send();
        // Each getNextStartedActivity call takes the most recent start, so adding at index 0 puts
        // the intents back in start order.
        List<Intent> opened = new ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            opened.add(0, next);
        }
        // One tap must start exactly two screens: the home screen first and the profile second.
        assertEquals(2, opened.size());
        assertEquals(RecentReviewActivity.class.getName(), opened.get(0).getComponent().getClassName());
        // The home screen is built first so the profile is created on top of it.
        Robolectric.buildActivity(RecentReviewActivity.class, opened.get(0)).setup();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, opened.get(1)).setup().get();
        assertEquals(me, profile.getIntent().getStringExtra("userId"));
        // The profile must load the first account's five items, shown by the adapter count.
        assertTrue(AppHost.describe(profile), AppHost.waitFor(() -> profile.adapter != null && profile.adapter.getItemCount() == 5, 5000));

        // a notification-only push carries no screen to open: the system shows it, the app adds none
        RemoteMessage plain = new RemoteMessage.Builder("asha-device").setMessageId("m2").build();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(plain);
        // A message with no data must add no notification, so the count stays at one.
        assertEquals(1, shadowOf(notifications).size());
    }

    /** The newest Graph request held back (the SDK sends each through its executor as a task) that matches. */
    private static GraphRequest heldGraphRequest(List<Runnable> held, Predicate<GraphRequest> matches) throws Exception {
        // Stays null until a held request matches. Later matches overwrite earlier ones, so the
        // newest wins.
        GraphRequest found = null;
        for (Runnable call : new ArrayList<>(held)) {
            Field outer;
            try {
                // Only tasks that are inner classes have this$0, their enclosing instance.
                // Runnables without it are skipped.
                outer = call.getClass().getDeclaredField("this$0");
            } catch (NoSuchFieldException notATask) {
                continue;
            }
            outer.setAccessible(true);
            Object task = outer.get(call);
            if (task instanceof GraphRequestAsyncTask) {
                // The task's private requests batch is read by reflection, and each request in it
                // is tested.
                Field requests = GraphRequestAsyncTask.class.getDeclaredField("requests");
                requests.setAccessible(true);
                for (GraphRequest request : (GraphRequestBatch) requests.get(task)) {
                    found = matches.test(request) ? request : found;
                }
            }
        }
        assertNotNull("no such Graph request was sent", found);
        return found;
    }
}
