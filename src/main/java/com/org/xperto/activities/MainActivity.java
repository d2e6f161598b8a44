/*
 * Runs the sign-in screen, which offers three paths that all end by saving the user and opening
 * RecentReviewActivity. Password login runs OAuthTokenTask("login") to store access and refresh
 * tokens, then LoginTask posts the credentials. Google sign-in returns through onActivityResult,
 * and SocialSignUpTask then registers the profile before OAuthTokenTask("social") fetches tokens.
 * The forgotten-password path runs UserExistsTask, which stores userId and starts phone or email
 * verification under request code 7; onActivityResult then opens a new-password dialog. The tasks
 * share progressDialog, the input fields and userId, and each result handler dismisses the spinner
 * on its own terminal branches.
 */
package com.org.xperto.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.org.xperto.R;
import com.org.xperto.app.ApplicationLoader;
import app.util.CommonUtils;
import app.network.ApiClient;
import app.model.ApiResponse;
import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;
import app.decor.ProgressSpinnerDialog;
import app.listeners.GraphRequestCallback;
import app.listeners.MainFacebookCallback;
import app.listeners.MainExitResetTask;
import app.listeners.MainTouchListener;
import app.listeners.ReportSubmitListener;
import com.org.xperto.customViews.CustomTextView;

import app.common.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import app.model.ProfileResponse;
import app.model.SignupRequest;
import app.model.AccountProfile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import io.fabric.sdk.android.Fabric;

/**
 * Also receives Google API connection failures, which only dismiss any showing spinner.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener
{

    /**
     * Request code for the Google sign-in intent, matched in onActivityResult to tell its result
     * apart from the Facebook results and from request code 7.
     */
    private static final int RC_SIGN_IN = 9001;
    public final String logTag = MainActivity.class.getSimpleName();
    /**
     * True between a first back press and the delayed MainExitResetTask; a second press while it
     * is true exits.
     */
    public boolean exitPending = false;

    /**
     * One spinner shared by every background task, so a chained call such as OAuthTokenTask
     * followed by LoginTask keeps it showing until the last step dismisses it.
     */
    public ProgressSpinnerDialog progressDialog;
    public GoogleSignInClient googleSignInClient;
    public RelativeLayout topLayout;
    public Button loginButton;
    public Button facebookButton;
    public Button googleButton;
    public TextInputEditText emailOrPhoneField;
    public TextInputEditText passwordField;
    public CustomTextView forgotPasswordText;
    public CustomTextView signUpText;
    public LoginButton facebookLoginButton;
    public Context appContext;

    /**
     * Receives the Facebook login results that onActivityResult forwards, which are then delivered
     * to the MainFacebookCallback registered on click.
     */
    public CallbackManager callbackManager;
    /**
     * Set by UserExistsTask from the server reply and later sent by ResetPasswordTask as the
     * account whose password is replaced, so a reset must follow a successful existence check.
     */
    public String userId = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // From API 23 the getColor overload that takes a theme is used; the
                // single-argument form below serves API 21 and 22.
                window.setStatusBarColor(getResources().getColor(R.color.hintColor, null));
            } else
            {
                window.setStatusBarColor(getResources().getColor(R.color.hintColor));
            }

        }
        setContentView(R.layout.activity_main);

        Fabric.with(MainActivity.this, new Crashlytics());
        // Walks the whole root layout once, before any other view setup, so that every non-text
        // view gets the touch listener.
        setupUI(findViewById(R.id.rlMainActivityView));

        appContext = MainActivity.this;

        // Create a callback manager
        callbackManager = CallbackManager.Factory.create();
        // The spinner is built with appContext, so appContext must be assigned first, as it is
        // just above.
        progressDialog = new ProgressSpinnerDialog(appContext);

        Typeface tf = NetworkUtils.getTypeface(appContext);

        RelativeLayout mainView = (RelativeLayout) findViewById(R.id.rlMainActivityView);
        topLayout = (RelativeLayout) findViewById(R.id.rlMainActivityTopView);

        TextInputLayout mainEmailOrPhone = (TextInputLayout) findViewById(R.id.tilMainActivityEmailOrPhone);
        TextInputLayout mainPassword = (TextInputLayout) findViewById(R.id.tilMainActivityPassword);
        emailOrPhoneField = (TextInputEditText) findViewById(R.id.tietMainEmailOrPhone);
        // Both fields share one watcher class, which enables the login button only while both
        // fields hold text.
        emailOrPhoneField.addTextChangedListener(new LoginFieldWatcher(emailOrPhoneField));
        passwordField = (TextInputEditText) findViewById(R.id.tietMainPassword);
        passwordField.addTextChangedListener(new LoginFieldWatcher(passwordField));
        forgotPasswordText = (CustomTextView) findViewById(R.id.tvMainActivityFogetPassword);
        loginButton = (Button) findViewById(R.id.loginBtn);
        signUpText = (CustomTextView) findViewById(R.id.tvMainActivityGoToSignUp);
        googleButton = (Button) findViewById(R.id.googleSignInButton);
        facebookButton = (Button) findViewById(R.id.fbLoginButton);
        facebookLoginButton = (LoginButton) findViewById(R.id.mainFbLoginButton);

        googleButton.setTypeface(tf);
        facebookButton.setTypeface(tf);

        // Every clickable view routes to onClick below, which picks the action by view id.
        facebookButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        signUpText.setOnClickListener(this);

        // Google sign-in options based on the defaults, also asking for the e-mail scope
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();
        // The client built here supplies the sign-in intent in onClick and is signed out once a
        // Google profile has been handed to SocialSignUpTask.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    @Override
    public void onClick(View view)
    {
        // Each case first checks connectivity, except sign-up, which only opens another activity.
        switch (view.getId())
        {
            case R.id.tvMainActivityFogetPassword:
                NetworkUtils.hideKeyboard(MainActivity.this);
                ActionLogger.track(logTag + " forget password");
                // The forgotten-password flow needs the email or mobile number to look up the
                // account, so an empty field shows an inline error and gets focus instead.
                if (!CommonUtils.isTextBlank(emailOrPhoneField))
                {
                    if (NetworkUtils.isNetworkAvailable((Context) MainActivity.this))
                    {
                        ActionLogger.track(logTag + " Login user");
                        progressDialog.show();
                        // The spinner stays up until UserExistsTask finishes and either starts
                        // verification or shows an error.
                        new UserExistsTask().execute();
                    } else
                    {
                        NetworkUtils.showNoNetworkMessage(topLayout, this);
                    }
                } else
                {
                    NetworkUtils.showFieldError(emailOrPhoneField, "", MainActivity.this);
                    emailOrPhoneField.requestFocus();
                    emailOrPhoneField.setError("Enter Mobile number Or email");
                }

                break;

            case R.id.loginBtn:
                if (NetworkUtils.isNetworkAvailable((Context) MainActivity.this))
                {
                    boolean loginButtonPressed = true;

                    // The email or phone field is checked before the password, so when both are
                    // empty only the first toast appears.
                    if (TextUtils.isEmpty(emailOrPhoneField.getText().toString()))
                    {
                        loginButtonPressed = false;
                        Toast.makeText(this, "Please enter registered mobile or email",
                                Toast.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(passwordField.getText().toString()))
                    {
                        loginButtonPressed = false;
                        Toast.makeText(this, "Please enter password",
                                Toast.LENGTH_LONG).show();
                    }
                    if (loginButtonPressed)
                    {
                        ActionLogger.track(logTag + " Login user");
                        progressDialog.show();
                        new OAuthTokenTask().execute(emailOrPhoneField.getText().toString().trim(),
                                passwordField.getText().toString().trim(), "login");
                    }
                } else
                {
                    NetworkUtils.showNoNetworkMessage(topLayout, MainActivity.this);
                }
                break;
            case R.id.fbLoginButton:
                if (NetworkUtils.isNetworkAvailable((Context) MainActivity.this)) {
                    ActionLogger.track(logTag + " Facebook Login");
                    // Read permissions for the email address and the public profile; the callback
                    // is registered after the login call, and this works because the result
                    // arrives later through onActivityResult and callbackManager.
                    List<String> permissionNeeds = Arrays.asList("email", "public_profile");
                    LoginManager.getInstance().logInWithReadPermissions(MainActivity.this, permissionNeeds);
                    LoginManager.getInstance().registerCallback(callbackManager, new MainFacebookCallback(this));
                }
                else
                {
                    NetworkUtils.showNoNetworkMessage(topLayout, MainActivity.this);
                }
                break;

            case R.id.googleSignInButton:
                if (NetworkUtils.isNetworkAvailable((Context) MainActivity.this))
                {
                    ActionLogger.track(logTag + " Google Login");
                    // The result comes back to onActivityResult under RC_SIGN_IN.
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
                else
                {
                    NetworkUtils.showNoNetworkMessage(topLayout, MainActivity.this);
                }
                break;

            // Navigation only; this activity stays on the back stack.
            case R.id.tvMainActivityGoToSignUp:
                ActionLogger.track(logTag + " Go to SignUp");
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, SignUpActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 is used by both startPhoneVerification and startEmailVerification, so one
        // branch handles either kind of verification.
        if (requestCode == 7)
        { // confirm that this response matches your request
            //Forget password flow
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            NetworkUtils.hideKeyboard(MainActivity.this);
            // An error is checked before cancellation, and only a verified result that is neither
            // opens the password dialog.
            if (loginResult.getError() != null)
            {
                Toast.makeText(this, loginResult.getError().getErrorType().getMessage(), Toast.LENGTH_LONG).show();
            } else if (loginResult.wasCancelled())
            {
                Toast.makeText(this, "Canceled", Toast.LENGTH_LONG).show();
            } else
            {
                try
                {
                    final Dialog enterPassDialog = new Dialog(MainActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.password_reset, null);
                    // The animation style is set on the dialog window before content is added, so
                    // it applies when the dialog is shown.
                    enterPassDialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_style;

                    final TextInputEditText newPassword = (TextInputEditText) dialogView.findViewById(R.id.tietNewPassword);
                    final TextInputEditText confirmNewPassword = (TextInputEditText) dialogView.findViewById(R.id.tietConfirmPassword);
                    CustomTextView submitPassword = (CustomTextView) dialogView.findViewById(R.id.tvSubmitPassword);
                    // The submit handler receives both password fields and the dialog, so it can
                    // compare the entries and close the dialog itself.
                    submitPassword.setOnClickListener(new ReportSubmitListener(MainActivity.this, newPassword, confirmNewPassword, enterPassDialog));

                    enterPassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    enterPassDialog.setContentView(dialogView);
                    enterPassDialog.show();

                    // The layout is set after show(), because the dialog window takes its final
                    // size only once it is displayed; it fills the screen width and wraps its
                    // height.
                    enterPassDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs whether or not the dialog built, so the verification session always ends
                // after a verified result.
                AccountKit.logOut();
            }
        }


        else if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK)
        {
            // Only a RESULT_OK Google result reaches here; a cancelled sign-in falls through every
            // branch silently.
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInAccount acct = null;
            try
            {
                // getResult throws ApiException for a failed sign-in, which is handled by the
                // catch below with a toast.
                acct = (GoogleSignInAccount) task.getResult(ApiException.class);
                SignupRequest profileObj = null;

                if (acct != null)
                {
                    profileObj = new SignupRequest();

                    // ANDROID_ID is sent as the device id with the social sign-up; the preference
                    // flag below records that it was sent.
                    String androidId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    if (acct.getEmail() != null && !acct.getEmail().isEmpty())
                    {
                        profileObj.setEmailId(acct.getEmail());
                    }
                    if (acct.getDisplayName() != null && !acct.getDisplayName().isEmpty())
                    {
                        // Splits on single spaces and keeps the first and last words, so "Ana
                        // Maria Silva" gives first name "Ana" and last name "Silva", while "Ana"
                        // alone gives "Ana" and an empty last name.
                        String[] fullName = acct.getDisplayName().split(" ");
                        if (fullName.length > 1)
                        {
                            profileObj.setFirstName(fullName[0]);
                            profileObj.setLastName(fullName[fullName.length - 1]);
                        }
                        else
                        {
                            profileObj.setFirstName(acct.getDisplayName());
                            profileObj.setLastName("");
                        }
                    }
                    if (acct.getPhotoUrl() != null)
                    {
                        profileObj.setProfileImageUrl(acct.getPhotoUrl().toString().trim());
                    }
                    // A social account has no mobile number or password, so both are sent as empty
                    // strings.
                    profileObj.setMobileNo("");
                    profileObj.setPassword("");
                    profileObj.setDeviceId(androidId);
                    RecentSearchPrefs.getInstance(MainActivity.this).putBooleanCommit("isDeviceIdUpdated", true);
                    // The spinner shown above stays up through SocialSignUpTask and the
                    // OAuthTokenTask it starts.
                    new SocialSignUpTask(profileObj).execute();
                    // Signing out of the Google client right away means the next tap shows the
                    // account chooser again.
                    googleSignInClient.signOut();
                }
                else
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
            catch (ApiException e)
            {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(MainActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }

        else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() && resultCode == Activity.RESULT_OK)
        {
            // Facebook login results reach the callback manager only when the request code is
            // Facebook's login offset and the result is OK.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // A second press inside the two-second window exits through ExitHandler rather than
        // finishing only this activity.
        if (exitPending)
        {
            ExitHandler.exit();
            return;
        }
        exitPending = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // MainExitResetTask runs on the main thread after 2000 ms.
        new Handler().postDelayed(new MainExitResetTask(MainActivity.this), 2 * 1000);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        if (progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Recursive, depth first: EditTexts get no listener, so touching a text field keeps its normal
     * behaviour, but their children would still be visited if they had any.
     */
    public void setupUI(View view)
    {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText))
        {
            view.setOnTouchListener(new MainTouchListener(this));
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Static so any activity can call it; it needs a focused view for its window token.
     */
    public static void hideSoftKeyboard(Activity activity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no token to hide the keyboard for, so the call is skipped.
        if (activity.getCurrentFocus() != null)
        {
            inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
        }
    }

    /**
     * Opens verification with the typed text prefilled as the email address; the result returns
     * under request code 7.
     */
    public void startEmailVerification()
    {
        Intent intent = new Intent(this, AccountKitActivity.class);
        LoginType loginType = LoginType.EMAIL;
        AccountKitActivity.ResponseType responseType = AccountKitActivity.ResponseType.CODE;
        // The raw, untrimmed field text is used here, unlike the trimmed value that UserExistsTask
        // sent.
        String email = emailOrPhoneField.getText().toString();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, responseType)
                        .setInitialEmail(email).build());
        startActivityForResult(intent, 7);
    }

    /**
     * Deletes the app's granted Facebook permissions through the Graph API, and does nothing if no
     * one is logged in to Facebook.
     */
    public final void revokeFacebookPermissions()
    {
        if (AccessToken.getCurrentAccessToken() == null)
        {
            return;
        }
        // The request runs asynchronously, and GraphRequestCallback receives the reply with this
        // activity.
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/permissions/",
                null,
                HttpMethod.DELETE,
                new GraphRequestCallback(this)).executeAsync();
    }

    /**
     * The phone counterpart of startEmailVerification, and it shares request code 7 with it.
     */
    public final void startPhoneVerification()
    {
        Intent intent = new Intent(this, AccountKitActivity.class);
        LoginType loginType = LoginType.PHONE;
        AccountKitActivity.ResponseType responseType = AccountKitActivity.ResponseType.CODE;
        getResources().getConfiguration().locale.getCountry();
        // The field text is used as the national number with a fixed country code, and the device
        // locale's country code is the region.
        PhoneNumber phoneNumber = new PhoneNumber("+91", emailOrPhoneField.getText().toString(), Locale.getDefault().getCountry());
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, responseType)
                        .setInitialPhoneNumber(phoneNumber).build());
        startActivityForResult(intent, 7);
    }

    /**
     * Returns true only when both fields are non-empty and equal after trimming, so " abc" and
     * "abc " match; on failure it marks the first failing field through CommonUtils.setFieldError.
     */
    public final boolean checkPasswordsMatch(TextInputEditText existPasswordField, TextInputEditText confirmPasswordField)
    {
        if (TextUtils.isEmpty(existPasswordField.getText()))
        {
            CommonUtils.setFieldError(existPasswordField, "", MainActivity.this, "Enter password");
            return false;
        } else if (TextUtils.isEmpty(confirmPasswordField.getText()))
        {
            CommonUtils.setFieldError(confirmPasswordField, "", MainActivity.this, "Enter password again");
            return false;
        } else if (!existPasswordField.getText().toString().trim().
                equals(confirmPasswordField.getText().toString().trim()))
        {
            // The mismatch error goes on the confirmation field, which is where the user must
            // retype.
            CommonUtils.setFieldError( confirmPasswordField, "", MainActivity.this, "Enter same password");
            return false;
        }
        return true;
    }


    /**
     * Called after every edit of either login field to keep the login button's enabled and
     * selected state in step with the two fields.
     */
    private class LoginFieldWatcher implements TextWatcher
    {

        /**
         * The view argument is not kept; both fields are read directly in afterTextChanged.
         */
        public LoginFieldWatcher(View view)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
        {

        }

        @Override
        public void onTextChanged(CharSequence charsequence, int i, int j, int k)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {

            // Enabling needs both fields to be non-empty and reads them directly, whichever field
            // fired.
            if ((emailOrPhoneField.getText().length() > 0) && (passwordField.length() > 0))
            {

                loginButton.setSelected(true);
                loginButton.setFocusable(true);
                loginButton.setEnabled(true);
            } else if (editable.length() == 0)
            {
                // The button is disabled only when the field just edited becomes empty; for
                // example, deleting the password down to empty disables it, while shortening it to
                // one character leaves it enabled.
                loginButton.setSelected(false);
                loginButton.setEnabled(false);
            }
        }

    }

    /**
     * Exchanges credentials for OAuth tokens with the password grant. The third argument, "login"
     * or "social", picks what happens once the tokens are stored.
     */
    private class OAuthTokenTask extends AsyncTask<String, Void, Object>
    {

        /**
         * Set in the background step and read in onPostExecute; AsyncTask orders the two calls, so
         * the value is present when the result arrives.
         */
        public String loginType;

        @Override
        public void onPreExecute()
        {
        }

        @Override
        public Object doInBackground(String... voids)
        {
            // Arguments are positional: [0] login identifier, [1] the secret sent with the
            // password grant, [2] login type.
            String email = voids[0];
            // Password login passes the typed password here, while social sign-up passes the
            // server's user id.
            String userProfileId = voids[1];
            loginType = voids[2];

            // Sends the grant type, both credentials and a Basic client authorisation header
            // through ApiClient.
            return ApiClient.requestPasswordToken(MainActivity.this,
                    "https://api.app.example/oauth/token",
                    "password",
                    email,
                    userProfileId, "Basic CLIENT_CREDENTIALS_PLACEHOLDER");
        }

        @Override
        public void onPostExecute(Object result)
        {
            // Cast directly; the branches below expect a response object with a status code.
            ApiResponse response = (ApiResponse) result;
            if (response.getResponseCode() == 200)
            {
                try
                {
                    JSONObject theToken = new JSONObject(response.getResponseBody());
                    String accessToken = theToken.getString("access_token");
                    String refreshToken = theToken.getString("refresh_token");

                    RecentSearchPrefs.getInstance(MainActivity.this).putString("access_token", accessToken);
                    RecentSearchPrefs.getInstance(MainActivity.this).putString("refresh_token", refreshToken);
                    // For "login" the spinner is left showing because LoginTask continues the flow
                    // and dismisses it; any other type finishes here and navigates.
                    if (loginType.equals("login"))
                    {
                        new LoginTask().execute();
                    } else
                    {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        RecentSearchPrefs.getInstance(MainActivity.this).putBoolean("isLogin", true);
                        Toast.makeText(MainActivity.this, R.string.login_text, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(appContext, RecentReviewActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so back from RecentReviewActivity
                        // does not return to it.
                        finish();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            } else if (response.getResponseCode() == 400)
            {
                // A 400 from the token endpoint is reported as a login failure, and every other
                // non-200 code shows the generic error.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(MainActivity.this, R.string.login_failed_text, Toast.LENGTH_LONG).show();

            } else
            {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(MainActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onProgressUpdate(Void... values)
        {
        }
    }

    /**
     * Runs after OAuthTokenTask has stored the tokens and posts the typed credentials to the login
     * endpoint through an authenticated JSON call.
     */
    private class LoginTask extends AsyncTask<String, Void, Object>
    {

        @Override
        public Object doInBackground(String... voids)
        {
            JSONObject user = null;
            try
            {
                user = new JSONObject();
                // The fields are read again here instead of being passed in; their trimmed values
                // match what OAuthTokenTask sent unless they were edited in between.
                String loginField = emailOrPhoneField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                user.put("loginField", loginField);
                user.put("password", password);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // postJsonWithAuth is used here, unlike the sign-up calls, since the tokens are
            // already stored.
            return ApiClient.postJsonWithAuth(MainActivity.this,
                    "https://api.app.example/users/login", user.toString()
            );
        }

        @Override
        public void onPostExecute(Object result)
        {
            ApiResponse response = (ApiResponse) result;
            if (response != null)
            {
                // Any response ends the chain that began with OAuthTokenTask, so the spinner is
                // dismissed before the reply is examined.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // A body that is not a profile JSON gives null here, and is treated like a failed
                // request.
                ProfileResponse profileResponse = profileOf(response);
                if (profileResponse == null)
                {
                    Toast.makeText(MainActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
                } else if ("Success".equalsIgnoreCase(profileResponse.getStatus()))
                {
                    // The status is compared case-insensitively, so "success" and "SUCCESS" also
                    // count; the login flag, user record and analytics are all written before
                    // navigating.
                    RecentSearchPrefs.getInstance(MainActivity.this).putBoolean("isLogin", true);
                    NetworkUtils.saveUser(MainActivity.this, profileResponse.getUserProfileDao());
                    sendSignUpAnalytics(profileResponse.getUserProfileDao());
                    Toast.makeText(MainActivity.this, R.string.login_text, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(appContext, RecentReviewActivity.class);
                    startActivity(intent);
                    finish();

                } else
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // On a non-success status the server's own message is shown.
                    Toast.makeText(MainActivity.this, profileResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else
            {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                Toast.makeText(MainActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the server whether the typed email or mobile number belongs to an account, as the first
     * step of the forgotten-password flow.
     */
    private class UserExistsTask extends AsyncTask<Void, Void, Object>
    {

        @Override
        public Object doInBackground(Void... voids)
        {
            String loginField = emailOrPhoneField.getText().toString().trim();
            try
            {
                loginField = URLEncoder.encode(loginField, "UTF-8");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            // The encoded value is inserted into the query string with String.format.
            String userExistUrl = String.format("https://api.app.example/signup/userexist?loginField=%s", loginField);
            return ApiClient.getWithBasicAuth(userExistUrl, MainActivity.this);
        }

        @Override
        public void onPostExecute(Object object)
        {
            ApiResponse response = (ApiResponse) object;
            try
            {
                // The reply is read only on a 200; every other code shows a generic retry message.
                if (response.getResponseCode() == 200)
                {
                    JSONObject userExistResponse = new JSONObject(response.getResponseBody());
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // A missing "status", "userId" or "isMobile" key throws JSONException, which
                    // is caught at the end and dismisses the spinner without a toast.
                    if (userExistResponse.getBoolean("status"))
                    {
                        if (userExistResponse.getString("userId") != null)
                        {
                            userId = userExistResponse.getString("userId");
                            // The server's "isMobile" flag, not the shape of the typed text,
                            // decides between phone and email verification.
                            if (userExistResponse.getBoolean("isMobile"))
                            {
                                startPhoneVerification();
                            } else
                            {
                                startEmailVerification();
                            }
                        } else
                        {
                            Toast.makeText(MainActivity.this,
                                    getResources().getString(R.string.something_wrong_text), Toast.LENGTH_LONG).show();
                        }
                    } else
                    {
                        // When the account is not found, the server's message is shown as it
                        // arrives.
                        Toast.makeText(MainActivity.this,
                                userExistResponse.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    Toast.makeText(MainActivity.this, "Error occured please try again!", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e)
            {
                e.printStackTrace();

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
    }

    /** The profile reply of a login or sign-up, or null when its body is empty or not that JSON. */
    private static ProfileResponse profileOf(ApiResponse response)
    {
        try
        {
            // Only malformed JSON is caught here.
            return new Gson().fromJson(response.getResponseBody(), ProfileResponse.class);
        } catch (JsonSyntaxException e)
        {
            return null;
        }
    }

    /**
     * Posts the profile built from a Google account to the social sign-up endpoint. On success it
     * saves the user, sends analytics and chains to OAuthTokenTask with the "social" type.
     */
    public class SocialSignUpTask extends AsyncTask<Void, Void, Object>
    {
        /**
         * Built in onActivityResult; its email id is reused as the token username after sign-up.
         */
        public SignupRequest profile;

        public SocialSignUpTask(SignupRequest profile)
        {
            this.profile = profile;
        }

        @Override
        public Object doInBackground(Void... voids)
        {
            Gson gson = new Gson();
            // Gson serialises the request object's fields, so the endpoint receives whatever the
            // Google branch filled in, including the empty mobile and password.
            String jsonString = gson.toJson(profile);
            //Register to the backend
            return ApiClient.postJson(MainActivity.this, "https://api.app.example/signup/social", jsonString);
        }

        @Override
        public void onPostExecute(Object result)
        {
            ApiResponse response = (ApiResponse) result;
            if (response != null)
            {
                ProfileResponse profileResponse = profileOf(response);
                // Success needs both a parsed profile and a "Success" status; the spinner is left
                // showing because OAuthTokenTask dismisses it or navigates.
                if (profileResponse != null && "Success".equalsIgnoreCase(profileResponse.getStatus()))
                {
                    NetworkUtils.saveUser(MainActivity.this, profileResponse.getUserProfileDao());
                    sendSignUpAnalytics(profileResponse.getUserProfileDao());
                    //Get the oAuth token
                    new OAuthTokenTask().execute(profile.getEmailId(),
                            profileResponse.getUserProfileDao().getUserId(), "social");
                } else
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Falls back to the generic error text when the body could not be parsed or
                    // carried no message.
                    Toast.makeText(MainActivity.this, profileResponse == null || profileResponse.getMessage() == null
                            ? getString(R.string.something_wrong_text) : profileResponse.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Error occured please try again!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the new password for the userId stored by UserExistsTask; it has no caller in this
     * class.
     */
    public class ResetPasswordTask extends AsyncTask<String, Void, Object>
    {

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // The spinner is shown here, on the main thread, before the request starts.
            progressDialog.show();
        }

        @Override
        public Object doInBackground(String... voids)
        {
            // One argument, the new password, which is sent as both the new and the confirmed
            // value.
            String password = voids[0];
            JSONObject passwordObject = new JSONObject();

            try
            {
                // With org.json, putting a null value removes the key, so the body carries no
                // currentPassword entry.
                passwordObject.put("currentPassword", null);
                passwordObject.put("newPassword", password);
                passwordObject.put("confirmPassword", password);
                // If no existence check has succeeded, userId is still null and is likewise left
                // out.
                passwordObject.put("userId", userId);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return ApiClient.postJson(MainActivity.this, "https://api.app.example/signup/forgotpassword", passwordObject.toString());
        }

        @Override
        public void onPostExecute(Object result)
        {
            ApiResponse response = (ApiResponse) result;
            // Only the status code is checked; the body is ignored.
            if (response.getResponseCode() == 200)
            {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Password changed", Toast.LENGTH_LONG).show();
            } else
            {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(MainActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports a successful login or sign-up to Mixpanel: it identifies the user by server id,
     * records the event, sets profile properties and flushes.
     */
    public final void sendSignUpAnalytics(AccountProfile userProfile)
    {
        MixpanelAPI mixpanel = ApplicationLoader.mixpanel;

        JSONObject props = new JSONObject();
        // Seconds since the epoch as text; for example 12345678 ms gives "12345".
        String signupTimestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
        try
        {
            props.put("timestamp", signupTimestamp);
        } catch (Exception e)
        {
        }
        // Push handling and both identify calls happen before the event is tracked, so the event
        // and the profile properties below belong to this user id.
        mixpanel.getPeople().initPushHandling("FCM_SENDER_ID");
        mixpanel.identify(userProfile.getUserId());
        mixpanel.getPeople().identify(userProfile.getUserId());
        // The event and the super properties are each sent only when the user has not opted out;
        // the profile setters below are not guarded this way.
        if (!mixpanel.hasOptedOutTracking())
        {
            mixpanel.track("signup successful", props);
        }
        if (!mixpanel.hasOptedOutTracking())
        {
            mixpanel.registerSuperProperties(props);
        }
        // Uses the stored "fcm_id" preference as the push registration id.
        mixpanel.getPeople().setPushRegistrationId(RecentSearchPrefs.getInstance(this).getString("fcm_id"));
        if (userProfile.getEmailId() != null && !userProfile.getEmailId().isEmpty())
            mixpanel.getPeople().set("$email", userProfile.getEmailId());
        // Joins first and last name with no separator, so "Ana" and "Silva" give "AnaSilva"; a
        // null last name leaves only the first name.
        if (userProfile.getLastName() != null)
        {
            mixpanel.getPeople().set("$name", userProfile.getFirstName() + userProfile.getLastName());
        } else
        {
            mixpanel.getPeople().set("$name", userProfile.getFirstName());
        }
        if (userProfile.getMobileNo() != null && !userProfile.getMobileNo().isEmpty())
            mixpanel.getPeople().set("$phone", userProfile.getMobileNo());
        mixpanel.getPeople().set("$flavor", "");
        mixpanel.getPeople().set("$android_app_version", "2.7.9");
        mixpanel.getPeople().set("$android_app_version_code", Integer.valueOf(38));
        try
        {
            // The signup date is formatted in GMT to the minute, with a literal "T" between date
            // and time.
            TimeZone timeZone = TimeZone.getTimeZone("GMT");
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            df.setTimeZone(timeZone);
            String formattedDate = df.format(System.currentTimeMillis());
            mixpanel.getPeople().set("$signup_date", formattedDate);
        } catch (Exception ValidDateError)
        {
            ValidDateError.printStackTrace();
        }

        // Sends the queued events and profile updates now instead of waiting for Mixpanel's own
        // upload interval.
        mixpanel.flush();

    }
}
