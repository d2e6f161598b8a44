/*
 * Shows a four-field sign-up form and creates the account in two network steps. A shared text
 * watcher turns the submit button on while all four fields hold text, and SignUpClickListener and
 * SignUpLoginListener are attached to the button and the login link. SignUpTask posts the built
 * request as JSON. On a 201 reply whose status is "Success", it saves a UserProfile, reports it to
 * Mixpanel and starts LoginTask. LoginTask asks for a password-grant token with the same
 * credentials, stores the tokens and an isLogin flag, and opens RecentReviewActivity in a cleared
 * task. The shared progressDialog is dismissed before each toast the tasks show.
 */
package com.org.xperto.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.org.xperto.R;
import com.org.xperto.app.ApplicationLoader;
import com.org.xperto.customViews.CustomTextView;

import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import app.listeners.SignUpLoginListener;
import app.listeners.SignUpClickListener;
import app.listeners.KeyboardLayoutListener;
import app.decor.ProgressSpinnerDialog;
import app.network.ApiClient;
import app.model.ApiResponse;
import app.model.SignupRequest;
import app.model.UserProfile;
import app.animation.RecentSearchPrefs;
import app.util.CommonUtils;
import app.common.NetworkUtils;

import io.fabric.sdk.android.Fabric;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each static accessor takes the activity as a parameter and either returns one of its fields or
 * forwards to an instance method. The inner tasks and the text watcher reach the form through
 * these accessors.
 */
public class SignUpActivity extends AppCompatActivity {

    public final String tag = SignUpActivity.class.getSimpleName();
    /**
     * All four inputs are assigned in onCreate and are null before it runs.
     */
    public TextInputEditText firstNameInput, lastNameInput, emailOrMobileInput, passwordInput;
    public Button signUpButton;
    public CustomTextView loginLink;
    /**
     * Created in onCreate and shared by both tasks. Each dismiss site first checks that it is
     * non-null and still showing.
     */
    public ProgressSpinnerDialog progressDialog;
    public LinearLayout mainView;

    public static TextInputEditText getPasswordInput(SignUpActivity dialog) {
        return dialog.passwordInput;
    }

    public static TextInputEditText getFirstNameInput(SignUpActivity dialog) {
        return dialog.firstNameInput;
    }

    public static TextInputEditText getLastNameInput(SignUpActivity dialog) {
        return dialog.lastNameInput;
    }

    public static Button getSignUpButton(SignUpActivity dialog) {
        return dialog.signUpButton;
    }

    /**
     * Checks the fields in screen order and stops at the first failure. The failing field gets
     * focus and an error message, and the method returns false. It returns true only when every
     * check passes, so at most one field shows a new error per call.
     */
    public static boolean validateInput(SignUpActivity activity) {
        if (CommonUtils.isTextBlank(activity.firstNameInput)) {
            NetworkUtils.showFieldError(activity.firstNameInput, "", activity);
            activity.firstNameInput.requestFocus();
            activity.firstNameInput.setError("Enter the First Name");
        } else if (CommonUtils.isTextBlank(activity.lastNameInput)) {
            NetworkUtils.showFieldError(activity.lastNameInput, "", activity);
            activity.lastNameInput.requestFocus();
            activity.lastNameInput.setError("Enter the Last Name");
        } else if (CommonUtils.isTextBlank(activity.emailOrMobileInput)) {
            NetworkUtils.showFieldError(activity.emailOrMobileInput, "", activity);
            activity.emailOrMobileInput.requestFocus();
            activity.emailOrMobileInput.setError("Enter Mobile number Or email");
        } else {
            String emailOrMobile = activity.emailOrMobileInput.getText().toString().trim();

            // The pattern matches any text that contains at least one ASCII letter. Such text is
            // judged as an email and everything else as a mobile number. For example, "98765
            // 43210" has no letter, goes to the mobile check and fails there because of the inner
            // space.
            Pattern ps = Pattern.compile(".*[a-zA-Z]+.*");
            Matcher ms = ps.matcher(emailOrMobile);
            boolean isString = ms.matches();

            if (isString) {
                if (!SignUpActivity.isValidEmail(activity.emailOrMobileInput.getText().toString().trim())) {
                    NetworkUtils.showFieldError(activity.emailOrMobileInput, "", activity);
                    activity.emailOrMobileInput.requestFocus();
                    activity.emailOrMobileInput.setError("Enter valid email id");
                    return false;
                }
            } else {
                if (!SignUpActivity.isValidMobileNumber(activity.emailOrMobileInput.getText().toString().trim())) {
                    NetworkUtils.showFieldError(activity.emailOrMobileInput, "", activity);
                    activity.emailOrMobileInput.requestFocus();
                    activity.emailOrMobileInput.setError("Enter valid number");
                    return false;
                }
            }
            // The password is checked only after the contact field has passed. Length is measured
            // after trimming, so "  abc  " counts as 3 characters and is rejected.
            if (CommonUtils.isTextBlank(activity.passwordInput)) {
                NetworkUtils.showFieldError(activity.passwordInput, "", activity);
                activity.passwordInput.requestFocus();
                activity.passwordInput.setError("Enter the password");
            } else if (activity.passwordInput.getText().toString().trim().length() < 6) {
                NetworkUtils.showFieldError(activity.passwordInput, "", activity);
                activity.passwordInput.requestFocus();
                activity.passwordInput.setError("Minimum 6 characters needed");
            } else {
                return true;
            }
        }
        // Reached after any blank-field branch or a failed password check.
        return false;
    }

    public static ProgressSpinnerDialog getProgressDialog(SignUpActivity activity) {
        return activity.progressDialog;
    }

    public static TextInputEditText getEmailOrMobileInput(SignUpActivity activity) {
        return activity.emailOrMobileInput;
    }

    public static SignupRequest getSignUpRequest(SignUpActivity activity) {
        return activity.buildSignUpRequest();
    }

    public static LinearLayout getMainView(SignUpActivity activity) {
        return activity.mainView;
    }

    public static String getTag(SignUpActivity activity) {
        return activity.tag;
    }

    public static void trackSignUp(SignUpActivity activity, UserProfile userSession) {
        activity.trackSignUp(userSession);
    }

    public static UserProfile createSession(SignUpActivity activity, SignupRequest request, String userId) {
        return activity.createUserSession(request, userId);
    }

    /**
     * Returns false for null or empty input. Otherwise Android's Patterns.EMAIL_ADDRESS must match
     * the whole text, not just a part of it.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public final static boolean isValidMobileNumber(String mobileNumber) {

        // Accepts exactly ten digits and uses a negative lookahead to reject a leading zero.
        // "9876543210" passes, while "0876543210" and "987654321" fail. The pattern is compiled
        // again on every call.
        Pattern VALID_PHONE_NUMBER_REGEX = Pattern.compile("^((?!(0))[0-9]{10})$");

        Matcher matcher = VALID_PHONE_NUMBER_REGEX.matcher(mobileNumber);
        return matcher.matches();
    }

    /**
     * Logs a fixed warning and does not use its argument.
     */
    public static void showInvalidMobileNumber(String mobileNumber) {
        android.util.Log.w(SignUpActivity.class.getSimpleName(), "Not a valid mobile number");
    }

    /**
     * Reports the new user to the mixpanel instance. It sends a "signup successful" event and sets
     * profile properties, and mixpanel.flush() runs last.
     */
    public final void trackSignUp(UserProfile userSession) {
        MixpanelAPI mixpanel = ApplicationLoader.mixpanel;
        JSONObject props = new JSONObject();
        // Whole seconds since the epoch as a string; for example, 12345 ms becomes "12".
        Long timestamp = System.currentTimeMillis() / 1000;
        String timestampstring = timestamp.toString();
        // put with a string value fails only for a null key, and any failure is ignored, which
        // leaves props empty.
        try {
            props.put("timestamp", timestampstring);
        } catch (Exception e) {
        }

        mixpanel.getPeople().initPushHandling("YOUR_PUSH_SENDER_ID");
        // Both the event stream and the people profile are tied to the server's user id before any
        // event or property is sent, so everything below is recorded against that user.
        mixpanel.identify(userSession.getUserId());
        mixpanel.getPeople().identify(userSession.getUserId());

        // Both the event and the props call are skipped whenever mixpanel.hasOptedOutTracking() returns true.
        if (!mixpanel.hasOptedOutTracking()) {
            mixpanel.track("signup successful", props);
        }

        if (!mixpanel.hasOptedOutTracking()) {
            mixpanel.registerSuperProperties(props);
        }

        // The push registration id is read from the stored "fcm_id" preference.
        mixpanel.getPeople().setPushRegistrationId(RecentSearchPrefs.getInstance(this).getString("fcm_id"));

        if (userSession.getEmailId() != null && !userSession.getEmailId().isEmpty()) {
            mixpanel.getPeople().set("$email", userSession.getEmailId());
        }

        // createUserSession leaves lastName unset when it is empty, so this null check decides
        // whether the last name is joined. The parts are concatenated directly: "Ann" and "Lee"
        // give "AnnLee".
        if (userSession.getLastName() != null) {
            mixpanel.getPeople().set("$name", userSession.getFirstName() + userSession.getLastName());
        } else {
            mixpanel.getPeople().set("$name", userSession.getFirstName());
        }

        if (userSession.getMobileNo() != null && !userSession.getMobileNo().isEmpty()) {
            mixpanel.getPeople().set("$phone", userSession.getMobileNo());
        }
        mixpanel.getPeople().set("$flavor", "");
        mixpanel.getPeople().set("$android_app_version", "2.7.9");
        // Version code 38 is the same literal that SplashActivity sends to the server in its
        // version check.
        mixpanel.getPeople().set("$android_app_version_code", 38);
        try {
            TimeZone tz = TimeZone.getTimeZone("GMT");
            // The signup time is formatted in GMT to minute precision with the pattern
            // yyyy-MM-dd'T'HH:mm.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            df.setTimeZone(tz);
            mixpanel.getPeople().set("$signup_date", df.format(System.currentTimeMillis()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the queued events and profile updates right away rather than waiting for the
        // library's next batch.
        mixpanel.flush();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById call, or every lookup below returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        Fabric.with(this, new Crashlytics());

        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView toolbarTitle = toolbar.findViewById(R.id.pageTitle);
        CommonUtils.setupToolbar(toolbarTitle, "Join Us", this, toolbar, false).setDisplayHomeAsUpEnabled(false);

        // The dialog is only created here; this method does not show it.
        progressDialog = new ProgressSpinnerDialog(this);

        mainView = findViewById(R.id.llSignUpMainView);
        TextInputLayout tilSignUpFirstName = findViewById(R.id.tilSignUpFirstName);
        TextInputLayout tilSignUpLastName = findViewById(R.id.tilSignUpLastName);
        TextInputLayout tilSignUpEmailOrMobile = findViewById(R.id.tilSignUpEmailOrMobile);
        TextInputLayout tilSignUpPassword = findViewById(R.id.tilSignUpPassword);

        firstNameInput = findViewById(R.id.tietSignUpFirstName);
        lastNameInput = findViewById(R.id.tietSignUpLastName);
        emailOrMobileInput = findViewById(R.id.tietSignUpEmailOrMobile);
        passwordInput = findViewById(R.id.tietSignUpPassword);

        // Each watcher receives its field but does not use it, so all four run the same check
        // across every field.
        firstNameInput.addTextChangedListener(new SignUpTextWatcher(firstNameInput));
        lastNameInput.addTextChangedListener(new SignUpTextWatcher(lastNameInput));
        emailOrMobileInput.addTextChangedListener(new SignUpTextWatcher(emailOrMobileInput));
        passwordInput.addTextChangedListener(new SignUpTextWatcher(passwordInput));

        signUpButton = findViewById(R.id.signUpButton);
        loginLink = findViewById(R.id.tvSignUpLoginButton);

        loginLink.setOnClickListener(new SignUpLoginListener(this));
        signUpButton.setOnClickListener(new SignUpClickListener(this));

        View activityRootView = getWindow().getDecorView();
        // The listener is added to the decor view's global layout events and fires on each layout
        // pass of the window, including the resizes caused by the keyboard.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, activityRootView));
    }

    public final SignupRequest buildSignUpRequest() {
        SignupRequest signupRequest = new SignupRequest();

        if (isValidEmail(emailOrMobileInput.getText().toString().trim())) {
            signupRequest.setEmailId(emailOrMobileInput.getText().toString().trim());
            signupRequest.setMobileNo("");
        } else {
            signupRequest.setEmailId("");
            signupRequest.setMobileNo(emailOrMobileInput.getText().toString().trim());
        }

        signupRequest.setFirstName(firstNameInput.getText().toString().trim());
        signupRequest.setLastName(lastNameInput.getText().toString().trim());
        signupRequest.setProfileImageUrl("");
        signupRequest.setPassword(passwordInput.getText().toString().trim());
        signupRequest.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // This flag is written each time a request is built, before any server reply, so it is set
        // even if sign-up later fails.
        RecentSearchPrefs.getInstance(this).putBooleanCommit("isDeviceIdUpdated", true);
        return signupRequest;
    }

    /**
     * Copies only the non-null, non-empty fields of the request, so the "" placeholders set by
     * buildSignUpRequest leave UserProfile's defaults untouched. Every new profile starts with a
     * reputation count of 1 and is not marked as an expert.
     */
    public final UserProfile createUserSession(SignupRequest request, String userId) {
        UserProfile userProfile = new UserProfile();
        if (!userId.isEmpty()) {
            userProfile.setUserId(userId);
        }
        if (request.getEmailId() != null && !request.getEmailId().isEmpty()) {
            userProfile.setEmailId(request.getEmailId());
        }
        if (request.getFirstName() != null && !request.getFirstName().isEmpty()) {
            userProfile.setFirstName(request.getFirstName());
        }
        if (request.getLastName() != null && !request.getLastName().isEmpty()) {
            userProfile.setLastName(request.getLastName());
        }
        if (request.getMobileNo() != null && !request.getMobileNo().isEmpty()) {
            userProfile.setMobileNo(request.getMobileNo());
        }
        userProfile.setReputationCount(1);
        userProfile.setExpert(false);
        return userProfile;

    }

    /**
     * doInBackground runs on a worker thread. onPostExecute runs on the main thread, which is why
     * it can touch the dialog and show toasts.
     */
    public class SignUpTask extends AsyncTask<String, Void, ApiResponse> {
        public SignupRequest request;

        public SignUpTask(SignupRequest request) {
            this.request = request;
        }

        @Override
        public ApiResponse doInBackground(String... strings) {
            Gson gson = new Gson();
            String strObject = gson.toJson(request);
            // The request is sent as Gson's JSON serialization of the SignupRequest fields.
            return ApiClient.postJson(SignUpActivity.this, "https://api.backend.example/signup", strObject);
        }

        @Override
        public void onPostExecute(ApiResponse result) {
            try {
                // Only a 201 reply continues; null stands for no response at all.
                if (result == null || result.getResponseCode() != 201) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(SignUpActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject jsonObj = new JSONObject(result.getResponseBody());
                // The status is compared without regard to case. A missing "status", "user_id" or
                // "message" key throws JSONException, and the catch below only prints the trace.
                if (jsonObj.getString("status").equalsIgnoreCase("Success")) {
                    // The session is saved and tracked before login starts, so the profile is
                    // stored even if LoginTask later fails.
                    UserProfile userSession = SignUpActivity.createSession(SignUpActivity.this, request, jsonObj.getString("user_id"));
                    NetworkUtils.saveUser(SignUpActivity.this, userSession);
                    SignUpActivity.trackSignUp(SignUpActivity.this, userSession);
                    // The dialog is kept open with a new message while LoginTask runs.
                    getProgressDialog(SignUpActivity.this).setMessage("creating user...");
                    new LoginTask().execute();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(SignUpActivity.this, jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests an OAuth password-grant token for the account just created. It reads the contact
     * and password from the form and trims them the same way buildSignUpRequest does, so the
     * credentials match the ones sent at sign-up.
     */
    private class LoginTask extends AsyncTask<String, Void, ApiResponse> {
        @Override
        public ApiResponse doInBackground(String... strings) {
            String emailOrMobile = emailOrMobileInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            return ApiClient.requestPasswordToken(SignUpActivity.this, "https://api.backend.example/oauth/token", "password", emailOrMobile, password, "Basic CLIENT_CREDENTIALS_PLACEHOLDER");
        }

        @Override
        public void onPostExecute(ApiResponse result) {
            // Any code other than 200 closes the dialog and shows a generic error toast.
            if (result.getResponseCode() != 200) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(SignUpActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JSONObject jsonObject = new JSONObject(result.getResponseBody());
                String strAccessToken = jsonObject.getString("access_token");
                String strRefreshToken = jsonObject.getString("refresh_token");
                // The tokens and the isLogin flag written here are what SplashActivity reads on
                // the next launch: isLogin routes the user to the token refresh, which uses
                // refresh_token.
                RecentSearchPrefs.getInstance(SignUpActivity.this).putString("access_token", strAccessToken);
                RecentSearchPrefs.getInstance(SignUpActivity.this).putString("refresh_token", strRefreshToken);
                Toast.makeText(SignUpActivity.this, "User Created", Toast.LENGTH_SHORT).show();
                RecentSearchPrefs.getInstance(SignUpActivity.this).putBoolean("isLogin", true);
                Intent i = new Intent(SignUpActivity.this, RecentReviewActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every earlier activity, so Back from
                // the review screen cannot return to this form.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } catch (JSONException e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Enables the button only when all four fields are non-empty. Lengths are taken untrimmed, so
     * a field holding only spaces counts as filled. Otherwise the button is disabled only when the
     * edited field itself becomes empty. For example, with the last name blank, typing in the
     * first name leaves the state unchanged, but clearing the first name disables the button.
     * setFocusable is set true on enable and never reset.
     */
    private class SignUpTextWatcher implements TextWatcher {

        public SignUpTextWatcher(View view) {
        }

        public void afterTextChanged(Editable s) {
            if (getFirstNameInput(SignUpActivity.this).getText().length() > 0 && getLastNameInput(SignUpActivity.this).getText().length() > 0
                    && getEmailOrMobileInput(SignUpActivity.this).getText().length() > 0 && getPasswordInput(SignUpActivity.this).getText().length() > 0) {
                getSignUpButton(SignUpActivity.this).setSelected(true);
                getSignUpButton(SignUpActivity.this).setFocusable(true);
                getSignUpButton(SignUpActivity.this).setEnabled(true);
                getSignUpButton(SignUpActivity.this).setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.whiteColor));
            } else {
                if (s.length() == 0) {
                    getSignUpButton(SignUpActivity.this).setSelected(false);
                    getSignUpButton(SignUpActivity.this).setEnabled(false);
                    getSignUpButton(SignUpActivity.this).setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.inputTextBlackColor));
                }
            }

        }

        /**
         * Empty because TextWatcher requires all three callbacks; only afterTextChanged is used.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
