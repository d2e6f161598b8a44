/*
 * Drives ApiClient's HTTP calls end to end against one BackendServer started for the whole class
 * on the loopback address, whose base URL reaches ApiClient through the BACKEND_URL_PROPERTY
 * system property. The URLs name several hosts, yet every call is expected to land on that one
 * server. Each test signs a user up, gets a token by password grant and stores it under
 * "access_token" in RecentSearchPrefs, which the bearer calls then read. The tests check status
 * codes and JSON bodies, error bodies included, and the paging of the recent-review list.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.model.ReviewSubmission;
import app.model.SignupRequest;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final String PASSWORD = "secret12";

    /**
     * Static and shared by every test of the class, so accounts and reviews pile up; each test
     * signs up its own e-mail to avoid a duplicate sign-up.
     */
    private static BackendServer server;
    private Context context;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the operating system pick a free port; getBaseUrl reports the one chosen.
        server = BackendServer.start("127.0.0.1", 0);
        System.setProperty(ApiClient.BACKEND_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so nothing later in the run is pointed at a closed
        // port.
        System.clearProperty(ApiClient.BACKEND_URL_PROPERTY);
        server.stop();
    }

    @Before
    public void freshPreferences() {
        // Drops the cached static preferences so getInstance builds them again for this test's
        // application instead of reusing an earlier test's instance.
        RecentSearchPrefs.preferences = null;
        context = RuntimeEnvironment.getApplication();
    }

    /** SignUpActivity's sign-up and password grant; keeps the access token as the app does. Returns the user id. */
    private String signUpAndSignIn(String email) throws Exception {
        SignupRequest request = new SignupRequest();
        request.setEmailId(email);
        request.setMobileNo("");
        request.setFirstName("Asha");
        request.setLastName("Rao");
        request.setProfileImageUrl("");
        request.setPassword(PASSWORD);
        request.setDeviceId("device-1");
        ApiResponse signUp = ApiClient.postJson(context, "https://api.backend.example/signup", new Gson().toJson(request));
        assertEquals(201, signUp.getResponseCode());
        JSONObject created = new JSONObject(signUp.getResponseBody());
        assertEquals("Success", created.getString("status"));

        ApiResponse token = ApiClient.requestPasswordToken(context, "https://api.backend.example/oauth/token", "password",
                email, PASSWORD, "Basic CLIENT_CREDENTIALS_PLACEHOLDER");
        assertEquals(200, token.getResponseCode());
        // The token goes under the key the authenticated calls read; without this step
        // postJsonWithAuth and getWithBearerAuth would send no valid token.
        RecentSearchPrefs.getInstance(context).putString("access_token",
                new JSONObject(token.getResponseBody()).getString("access_token"));
        return created.getString("user_id");
    }

    @Test
    public void signUpThenPasswordGrantThenBearerCall() throws Exception {
        String userId = signUpAndSignIn("asha@example.com");

        JSONObject user = new JSONObject();
        user.put("loginField", "asha@example.com");
        user.put("password", PASSWORD);
        ApiResponse login = ApiClient.postJsonWithAuth(context, "https://api.app.example/users/login", user.toString());
        assertEquals(200, login.getResponseCode());
        JSONObject profile = new JSONObject(login.getResponseBody());
        assertEquals("Success", profile.getString("status"));
        // The profile id in the login reply must equal the id that sign-up returned.
        assertEquals(userId, profile.getJSONObject("userProfileDao").getString("userId"));
    }

    @Test
    public void refusalsKeepTheirCodeAndBody() throws Exception {
        signUpAndSignIn("ravi@example.com");
        ApiResponse badPassword = ApiClient.requestPasswordToken(context, "https://api.app.example/oauth/token", "password",
                "ravi@example.com", "wrong", "Basic CLIENT_CREDENTIALS_PLACEHOLDER");
        // A refused grant still yields its status and its JSON body, not an empty response.
        assertEquals(400, badPassword.getResponseCode());
        assertEquals("invalid_grant", new JSONObject(badPassword.getResponseBody()).getString("error"));

        String recent = "https://api.reviewhub.example/reviews/recent?userId=&reviewId=";
        // A token the server never issued gets 401 with error "invalid_token"; a null stored token
        // below gets 401 as well.
        RecentSearchPrefs.getInstance(context).putString("access_token", "not-a-token");
        ApiResponse badToken = ApiClient.getWithBearerAuth(recent, context);
        assertEquals(401, badToken.getResponseCode());
        assertEquals("invalid_token", new JSONObject(badToken.getResponseBody()).getString("error"));

        RecentSearchPrefs.getInstance(context).putString("access_token", null);
        assertEquals(401, ApiClient.getWithBearerAuth(recent, context).getResponseCode());
    }

    @Test
    public void reviewCreatedThenReadInTheRecentListPagedByTheLastId() throws Exception {
        String userId = signUpAndSignIn("meera@example.com");
        String first = postReview(userId, "prd-2001", "QuickBlend Mixer Grinder");
        String second = postReview(userId, "prd-1001", "Nimbus X2 Smartphone");

        String recent = "https://api.reviewhub.example/reviews/recent?userId=%s&reviewId=%s";
        // The recent list is newest first, so the second review comes before the first; an empty
        // reviewId asks from the top.
        assertEquals(second + "," + first, reviewIds(String.format(recent, userId, ""), "RecentReview"));
        // Passing the id of the last review seen returns only older ones; after the oldest the
        // list is empty.
        assertEquals(first, reviewIds(String.format(recent, userId, second), "RecentReview"));
        assertEquals("", reviewIds(String.format(recent, userId, first), "RecentReview"));

        // RecentReviewActivity sends the chip text unencoded, spaces included
        String category = "https://api.reviewhub.example/reviews/category?userId=%s&categoryName=%s";
        // Only the first product is in this category, so only its review is listed, even though
        // the query carries a space.
        assertEquals(first, reviewIds(String.format(category, userId, "Kitchen Appliances"), "ListOfReviewByCategory"));
    }

    /** AddReviewActivity's review post; returns the new review's id. */
    private String postReview(String userId, String productId, String productName) throws Exception {
        ReviewSubmission review = new ReviewSubmission();
        review.setProductId(productId);
        review.setProductName(productName);
        review.setUserProductRating(8);
        review.setReviewTitle("Good value");
        review.setReviewBody("Works well every day, sturdy and simple to use, and it arrived well packed and on time.");
        review.setReviewerName("Meera Iyer");
        review.setUserId(userId);
        ApiResponse created = ApiClient.postJsonWithAuth(context, "https://api.appbackend.example/reviews", new Gson().toJson(review));
        assertEquals(201, created.getResponseCode());
        return new JSONObject(created.getResponseBody()).getString("reviewId");
    }

    /**
     * Fetches url with the stored token, expects 200 and joins the reviewId of each element of the
     * array under key with commas: two reviews give "idB,idA", an empty array gives "".
     */
    private String reviewIds(String url, String key) throws Exception {
        ApiResponse response = ApiClient.getWithBearerAuth(url, context);
        assertEquals(200, response.getResponseCode());
        JSONArray reviews = new JSONObject(response.getResponseBody()).getJSONArray(key);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < reviews.length(); i++) {
            ids.append(i == 0 ? "" : ",").append(reviews.getJSONObject(i).getString("reviewId"));
        }
        return ids.toString();
    }
}
