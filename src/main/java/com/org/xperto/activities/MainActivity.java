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

import b.w.ea;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.AdvancedUIManager;
import com.facebook.accountkit.ui.AdvancedUIManagerWrapper;
import com.facebook.accountkit.ui.BaseUIManager;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.facebook.accountkit.ui.UIManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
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
import app.listeners.MainStartupTask;
import app.listeners.MainTouchListener;
import app.listeners.ReportSubmitListener;
import com.org.xperto.customViews.CustomTextView;

import d.e.K;
import d.e.a.b.ua;
import d.e.a.b.va;
import d.e.e.l;
import d.e.f.D;
import d.e.k;
import d.g.b.a.b.a.e.a.h;
import d.g.b.a.m.g;
import d.g.d.p;
import d.i.a.b.A;
import app.model.ProfileResponse;
import app.model.SignupRequest;
import app.model.UserProfile2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, d.g.b.a.d.a.e_2.c_2
{

    private static final int RC_SIGN_IN = 9001;
    public final String logTag = MainActivity.class.getSimpleName();
    public boolean exitPending = false;

    public ProgressSpinnerDialog progressDialog;
    public d.g.b.a.b.a.e.b_2 googleSignInClient;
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

    public k callbackManager;
    public String userId = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                window.setStatusBarColor(getResources().getColor(R.color.hintColor, null));
            } else
            {
                window.setStatusBarColor(getResources().getColor(R.color.hintColor));
            }

        }
        setContentView(R.layout.activity_main);

        e.a.a.a.f_2.a(MainActivity.this, new Crashlytics());
        setupUI(findViewById(R.id.rlMainActivityView));

        appContext = MainActivity.this;

        // Create a callback manager
        callbackManager = new l();
        progressDialog = new ProgressSpinnerDialog(appContext);

        Typeface tf = d.g.b.a.d.d.a.b_2.a(appContext);

        RelativeLayout mainView = (RelativeLayout) findViewById(R.id.rlMainActivityView);
        topLayout = (RelativeLayout) findViewById(R.id.rlMainActivityTopView);

        TextInputLayout mainEmailOrPhone = (TextInputLayout) findViewById(R.id.tilMainActivityEmailOrPhone);
        TextInputLayout mainPassword = (TextInputLayout) findViewById(R.id.tilMainActivityPassword);
        emailOrPhoneField = (TextInputEditText) findViewById(R.id.tietMainEmailOrPhone);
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

        facebookButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        signUpText.setOnClickListener(this);

        // Google sign-in options based on the defaults, also asking for the e-mail scope
        GoogleSignInOptions.a_2 gsoBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.f);
        gsoBuilder.a.add(GoogleSignInOptions.b_4);
        GoogleSignInOptions gso = gsoBuilder.a();
        ea.a(gso);
        googleSignInClient = new d.g.b.a.b.a.e.b_2(this, gso);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tvMainActivityFogetPassword:
                d.g.b.a.d.d.a.b_2.b(MainActivity.this);
                CommonUtils.logAppended(new StringBuilder(), logTag, " forget password");
                if (!CommonUtils.isTextBlank(emailOrPhoneField))
                {
                    if (d.g.b.a.d.d.a.b_2.b((Context) MainActivity.this))
                    {
                        CommonUtils.logAppended(new StringBuilder(), logTag, " Login user");
                        progressDialog.show();
                        new UserExistsTask().execute();
                    } else
                    {
                        d.g.b.a.d.d.a.b_2.a(topLayout, this);
                    }
                } else
                {
                    d.g.b.a.d.d.a.b_2.a((EditText) emailOrPhoneField, (CharSequence) "", (Context) MainActivity.this);
                    emailOrPhoneField.requestFocus();
                    emailOrPhoneField.setError("Enter Mobile number Or email");
                }

                break;

            case R.id.loginBtn:
                if (d.g.b.a.d.d.a.b_2.b((Context) MainActivity.this))
                {
                    boolean loginButtonPressed = true;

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
                        CommonUtils.logAppended(new StringBuilder(), logTag, " Login user");
                        progressDialog.show();
                        new OAuthTokenTask().execute(emailOrPhoneField.getText().toString().trim(),
                                passwordField.getText().toString().trim(), "login");
                    }
                } else
                {
                    d.g.b.a.d.d.a.b_2.a(topLayout, MainActivity.this);
                }
                break;
            case R.id.fbLoginButton:
                if (d.g.b.a.d.d.a.b_2.b((Context) MainActivity.this)) {
                    ActionLogger.track(logTag + " Facebook Login");
                    List<String> permissionNeeds = Arrays.asList("email", "public_profile");
                    D.a().a(MainActivity.this, permissionNeeds);
                    D.a().a(callbackManager, new MainFacebookCallback(this));
                }
                else
                {
                    d.g.b.a.d.d.a.b_2.a(topLayout, MainActivity.this);
                }
                break;

            case R.id.googleSignInButton:
                if (d.g.b.a.d.d.a.b_2.b((Context) MainActivity.this))
                {
                    CommonUtils.logAppended(new StringBuilder(), logTag, " Google Login");
                    d.g.b.a.b.a.e.b_2 signInClient = googleSignInClient;
                    Context clientContext = signInClient.a;
                    Intent signInIntent;
                    // The sign-in intent depends on the sign-in implementation reported by the client
                    switch (d.g.b.a.b.a.e.h.a[signInClient.d() - 1])
                    {
                        case 1:
                        {
                            GoogleSignInOptions clientOptions = signInClient.c;
                            d.g.b.a.d.e.a_2 signInLogger = h.a;
                            if (signInLogger.c <= 3)
                            {
                                signInLogger.b("getFallbackSignInIntent()", new Object[0]);
                            }
                            signInIntent = h.a(clientContext, clientOptions);
                            signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                            break;
                        }
                        case 2:
                            signInIntent = h.a(clientContext, signInClient.c);
                            break;
                        default:
                        {
                            GoogleSignInOptions clientOptions = signInClient.c;
                            d.g.b.a.d.e.a_2 signInLogger = h.a;
                            if (signInLogger.c <= 3)
                            {
                                signInLogger.b("getNoImplementationSignInIntent()", new Object[0]);
                            }
                            signInIntent = h.a(clientContext, clientOptions);
                            signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                            break;
                        }
                    }
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
                else
                {
                    d.g.b.a.d.d.a.b_2.a(topLayout, MainActivity.this);
                }
                break;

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
        if (requestCode == 7)
        { // confirm that this response matches your request
            //Forget password flow
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            d.g.b.a.d.d.a.b_2.b(MainActivity.this);
            if (loginResult.getError() != null)
            {
                Toast.makeText(this, loginResult.getError().k().j, Toast.LENGTH_LONG).show();
            } else if (loginResult.h())
            {
                Toast.makeText(this, "Canceled", Toast.LENGTH_LONG).show();
            } else
            {
                try
                {
                    final Dialog enterPassDialog = new Dialog(MainActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.password_reset, null);
                    enterPassDialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_style;

                    final TextInputEditText newPassword = (TextInputEditText) dialogView.findViewById(R.id.tietNewPassword);
                    final TextInputEditText confirmNewPassword = (TextInputEditText) dialogView.findViewById(R.id.tietConfirmPassword);
                    CustomTextView submitPassword = (CustomTextView) dialogView.findViewById(R.id.tvSubmitPassword);
                    submitPassword.setOnClickListener(new ReportSubmitListener(MainActivity.this, newPassword, confirmNewPassword, enterPassDialog));

                    enterPassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    enterPassDialog.setContentView(dialogView);
                    enterPassDialog.show();

                    enterPassDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                d.e.a.c_2.k();
            }
        }


        else if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK)
        {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
            d.g.b.a.b.a.e.c_2 signInResult = h.a(data);
            g<GoogleSignInAccount> task;
            if (signInResult == null)
            {
                task = d.g.b.a.d.d.a.b_2.a(ea.a(com.google.android.gms.common.api.Status.c));
            } else if (signInResult.d().i())
            {
                GoogleSignInAccount signedInAccount = signInResult.b;
                if (signedInAccount != null)
                {
                    task = d.g.b.a.d.d.a.b_2.d(signedInAccount);
                } else
                {
                    task = d.g.b.a.d.d.a.b_2.a(ea.a(signInResult.d()));
                }
            } else
            {
                task = d.g.b.a.d.d.a.b_2.a(ea.a(signInResult.d()));
            }
            GoogleSignInAccount acct = null;
            try
            {
                acct = (GoogleSignInAccount) task.a(d.g.b.a.d.a.b_2.class);
                SignupRequest profileObj = null;

                if (acct != null)
                {
                    profileObj = new SignupRequest();

                    String androidId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    if (acct.h() != null && !acct.h().isEmpty())
                    {
                        profileObj.setEmailId(acct.h());
                    }
                    if (acct.g() != null && !acct.g().isEmpty())
                    {
                        String[] fullName = acct.g().split(" ");
                        if (fullName.length > 1)
                        {
                            profileObj.setFirstName(fullName[0]);
                            profileObj.setLastName(fullName[fullName.length - 1]);
                        }
                        else
                        {
                            profileObj.setFirstName(acct.g());
                            profileObj.setLastName("");
                        }
                    }
                    if (acct.z() != null)
                    {
                        profileObj.setProfileImageUrl(acct.z().toString().trim());
                    }
                    profileObj.setMobileNo("");
                    profileObj.setPassword("");
                    profileObj.setDeviceId(androidId);
                    RecentSearchPrefs.getInstance(MainActivity.this).putBooleanCommit("isDeviceIdUpdated", true);
                    new SocialSignUpTask(profileObj).execute();
                    googleSignInClient.c();
                }
                else
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
            catch (d.g.b.a.d.a.b_2 e)
            {

            }
        }

        else if (requestCode == l.b_2.Login.a() && resultCode == Activity.RESULT_OK)
        {
            l.a_2 facebookCallback = ((l) callbackManager).b.get(requestCode);
            if (facebookCallback != null)
            {
                facebookCallback.a(resultCode, data);
            } else
            {
                facebookCallback = l.a(requestCode);
                if (facebookCallback != null)
                {
                    facebookCallback.a(resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        if (exitPending)
        {
            ExitHandler.exit();
            return;
        }
        exitPending = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new MainStartupTask(MainActivity.this), 2 * 1000);
    }

    @Override
    public void a(ConnectionResult connectionResult)
    {
        if (progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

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

    public static void hideSoftKeyboard(Activity activity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
        {
            inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
        }
    }

    public void startEmailVerification()
    {
        Intent intent = new Intent(this, AccountKitActivity.class);
        ua loginType = ua.EMAIL;
        AccountKitActivity.a_2 responseType = AccountKitActivity.a_2.CODE;
        LinkedHashSet<va> loginModes = new LinkedHashSet<>(va.values().length);
        loginModes.add(va.FACEBOOK);
        loginModes.add(va.SMS);
        String email = emailOrPhoneField.getText().toString();
        BaseUIManager uiManager = new ThemeUIManager(-1);
        BaseUIManager configUiManager = uiManager instanceof AdvancedUIManager
                ? new AdvancedUIManagerWrapper((AdvancedUIManager) uiManager, -1) : uiManager;
        intent.putExtra(d.e.a.b.d_2.s,
                new AccountKitConfiguration((UIManager) configUiManager, null, loginModes, null, email, null,
                        loginType, true, responseType, null, null, true, false, null));
        startActivityForResult(intent, 7);
    }

    public final void revokeFacebookPermissions()
    {
        if (AccessToken.l() == null)
        {
            return;
        }
        new GraphRequest(
                AccessToken.l(),
                "/me/permissions/",
                null,
                K.DELETE,
                new GraphRequestCallback(this)).c();
    }

    public final void startPhoneVerification()
    {
        Intent intent = new Intent(this, AccountKitActivity.class);
        ua loginType = ua.PHONE;
        AccountKitActivity.a_2 responseType = AccountKitActivity.a_2.CODE;
        LinkedHashSet<va> loginModes = new LinkedHashSet<>(va.values().length);
        loginModes.add(va.FACEBOOK);
        loginModes.add(va.SMS);
        getResources().getConfiguration().locale.getCountry();
        PhoneNumber phoneNumber = new PhoneNumber("+91", emailOrPhoneField.getText().toString(), Locale.getDefault().getCountry());
        if (!loginModes.contains(va.SMS))
        {
            loginModes.add(va.SMS);
        }
        BaseUIManager uiManager = new ThemeUIManager(-1);
        BaseUIManager configUiManager = uiManager instanceof AdvancedUIManager
                ? new AdvancedUIManagerWrapper((AdvancedUIManager) uiManager, -1) : uiManager;
        intent.putExtra(d.e.a.b.d_2.s,
                new AccountKitConfiguration((UIManager) configUiManager, null, loginModes, null, null, phoneNumber,
                        loginType, true, responseType, null, null, true, false, null));
        startActivityForResult(intent, 7);
    }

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
            CommonUtils.setFieldError( confirmPasswordField, "", MainActivity.this, "Enter same password");
            return false;
        }
        return true;
    }


    private class LoginFieldWatcher implements TextWatcher
    {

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

            if ((emailOrPhoneField.getText().length() > 0) && (passwordField.length() > 0))
            {

                loginButton.setSelected(true);
                loginButton.setFocusable(true);
                loginButton.setEnabled(true);
            } else if (editable.length() == 0)
            {
                loginButton.setSelected(false);
                loginButton.setEnabled(false);
            }
        }

    }

    private class OAuthTokenTask extends AsyncTask<String, Void, Object>
    {

        public String loginType;

        @Override
        public void onPreExecute()
        {
        }

        @Override
        public Object doInBackground(String... voids)
        {
            String email = voids[0];
            String userProfileId = voids[1];
            loginType = voids[2];

            return ApiClient.requestPasswordToken(MainActivity.this,
                    "https://api.app.example/oauth/token",
                    "password",
                    email,
                    userProfileId, "Basic CLIENT_CREDENTIALS_PLACEHOLDER");
        }

        @Override
        public void onPostExecute(Object result)
        {
            ApiResponse response = (ApiResponse) result;
            if (response.getResponseCode() == 200)
            {
                try
                {
                    JSONObject theToken = new JSONObject(response.getResponseBody());
                    String accessToken = theToken.getString("access_token");
                    String refreshToken = theToken.getString("refresh_token");

                    RecentSearchPrefs.getInstance(MainActivity.this).putString2("access_token", accessToken);
                    RecentSearchPrefs.getInstance(MainActivity.this).putString2("refresh_token", refreshToken);
                    if (loginType.equals("login"))
                    {
                        new LoginTask().execute();
                    } else
                    {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        RecentSearchPrefs.getInstance(MainActivity.this).putBoolean2("isLogin", true);
                        Toast.makeText(MainActivity.this, R.string.login_text, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(appContext, RecentReviewActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            } else if (response.getResponseCode() == 400)
            {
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

    private class LoginTask extends AsyncTask<String, Void, Object>
    {

        @Override
        public Object doInBackground(String... voids)
        {
            JSONObject user = null;
            try
            {
                user = new JSONObject();
                String loginField = emailOrPhoneField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                user.put("loginField", loginField);
                user.put("password", password);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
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
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                p gson = new p();
                ProfileResponse profileResponse = gson.a(response.getResponseBody(), ProfileResponse.class);
                if (profileResponse.getStatus().equalsIgnoreCase("Success"))
                {
                    RecentSearchPrefs.getInstance(MainActivity.this).putBoolean2("isLogin", true);
                    d.g.b.a.d.d.a.b_2.a(MainActivity.this, profileResponse.getUserProfileDao());
                    sendSignUpAnalytics(profileResponse.getUserProfileDao());
                    Toast.makeText(MainActivity.this, R.string.login_text, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(appContext, RecentReviewActivity.class);
                    startActivity(intent);
                    finish();

                } else
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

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
            String userExistUrl = String.format("https://api.app.example/signup/userexist?loginField=%s", loginField);
            return ApiClient.getWithBasicAuth(userExistUrl, MainActivity.this);
        }

        @Override
        public void onPostExecute(Object object)
        {
            ApiResponse response = (ApiResponse) object;
            try
            {
                if (response.getResponseCode() == 200)
                {
                    JSONObject userExistResponse = new JSONObject(response.getResponseBody());
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (userExistResponse.getBoolean("status"))
                    {
                        if (userExistResponse.getString("userId") != null)
                        {
                            userId = userExistResponse.getString("userId");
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

    public class SocialSignUpTask extends AsyncTask<Void, Void, Object>
    {
        public SignupRequest profile;

        public SocialSignUpTask(SignupRequest profile)
        {
            this.profile = profile;
        }

        @Override
        public Object doInBackground(Void... voids)
        {
            p gson = new p();
            String jsonString = gson.a(profile);
            //Register to the backend
            return ApiClient.postJson(MainActivity.this, "https://api.app.example/signup/social", jsonString);
        }

        @Override
        public void onPostExecute(Object result)
        {
            ApiResponse response = (ApiResponse) result;
            if (response != null)
            {
                p gson = new p();
                ProfileResponse profileResponse = gson.a(response.getResponseBody(), ProfileResponse.class);
                if (profileResponse.getStatus().equalsIgnoreCase("Success"))
                {
                    d.g.b.a.d.d.a.b_2.a(MainActivity.this, profileResponse.getUserProfileDao());
                    sendSignUpAnalytics(profileResponse.getUserProfileDao());
                    //Get the oAuth token
                    new OAuthTokenTask().execute(profile.getEmailId(),
                            profileResponse.getUserProfileDao().getUserId(), "social");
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

    public class ResetPasswordTask extends AsyncTask<String, Void, Object>
    {

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(String... voids)
        {
            String password = voids[0];
            JSONObject passwordObject = new JSONObject();

            try
            {
                passwordObject.put("currentPassword", null);
                passwordObject.put("newPassword", password);
                passwordObject.put("confirmPassword", password);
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

    public final void sendSignUpAnalytics(UserProfile2 userProfile)
    {
        A mixpanel = ApplicationLoader.mixpanel;

        JSONObject props = new JSONObject();
        String signupTimestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
        try
        {
            props.put("timestamp", signupTimestamp);
        } catch (Exception e)
        {
        }
        mixpanel.i.b("FCM_SENDER_ID");
        mixpanel.a(userProfile.getUserId(), true);
        mixpanel.i.a(userProfile.getUserId());
        if (!mixpanel.c())
        {
            mixpanel.a("signup successful", props, false);
        }
        if (!mixpanel.c())
        {
            mixpanel.k_3.b(props);
        }
        mixpanel.i.c(RecentSearchPrefs.getInstance(this).getString("fcm_id"));
        if (userProfile.getEmailId() != null && !userProfile.getEmailId().isEmpty())
            mixpanel.i.b("$email", userProfile.getEmailId());
        if (userProfile.getLastName() != null)
        {
            mixpanel.i.b("$name", userProfile.getFirstName() + userProfile.getLastName());
        } else
        {
            mixpanel.i.b("$name", userProfile.getFirstName());
        }
        if (userProfile.getMobileNo() != null && !userProfile.getMobileNo().isEmpty())
            mixpanel.i.b("$phone", userProfile.getMobileNo());
        mixpanel.i.b("$flavor", "");
        mixpanel.i.b("$android_app_version", "2.7.9");
        mixpanel.i.b("$android_app_version_code", Integer.valueOf(38));
        try
        {
            TimeZone timeZone = TimeZone.getTimeZone("GMT");
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            df.setTimeZone(timeZone);
            String formattedDate = df.format(System.currentTimeMillis());
            mixpanel.i.b("$signup_date", formattedDate);
        } catch (Exception ValidDateError)
        {
            ValidDateError.printStackTrace();
        }

        mixpanel.a();

    }
}
