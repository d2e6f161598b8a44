/*
 * Full-screen dialog where the user enters an email address and a query and sends them to the
 * contact endpoint. The email is prefilled from RecentSearchPrefs, and text watchers on both
 * fields keep the submit button in step with whether both are filled. SubmitQueryClickListener
 * runs validateInput before starting SubmitQueryTask, which shows loadingDialog while posting. On
 * success it toasts and dismisses the dialog; otherwise it toasts the server's response body. The
 * toolbar close icon and the back key both dismiss through the fragment's own dialog.
 */
package app.answers;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import app.animation.RecentSearchPrefs;
import app.common.NetworkUtils;
import app.decor.ProgressSpinnerDialog;
import app.model.ApiResponse;
import app.network.ApiClient;
import app.util.CommonUtils;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsDialogFragment extends DialogFragment {

    public AppCompatEditText emailField;

    public CustomTextView characterCount;

    public AppCompatEditText queryField;

    public Button submitButton;

    /**
     * Created in onViewCreated. SubmitQueryTask shows it before the request and dismisses it on
     * either outcome, so it must exist before any submit.
     */
    public ProgressSpinnerDialog loadingDialog;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT on both axes makes the dialog fill the screen, and
            // SOFT_INPUT_ADJUST_NOTHING keeps the keyboard from resizing or panning it. This is
            // done in onStart because the window exists by then.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_us, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returning QueryDialog routes the back key through its onBackPressed override.
        return new QueryDialog(this, getActivity(), getTheme());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadingDialog = new ProgressSpinnerDialog(getActivity());
        Toolbar mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitle("Submit Query");
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
        mToolbar.setNavigationOnClickListener(new DismissClickListener(this));
        emailField = (AppCompatEditText) view.findViewById(R.id.etContactUsEmail);
        characterCount = (CustomTextView) view.findViewById(R.id.tvQueryCharacterCount);
        queryField = (AppCompatEditText) view.findViewById(R.id.etContactUsQuery);
        submitButton = (Button) view.findViewById(R.id.btnSubmitQuery);

        // The field is prefilled only when a stored email exists, with the cursor placed at its
        // end.
        if (RecentSearchPrefs.getInstance(getActivity()).getString("emailId") != null) {
            emailField.setText(RecentSearchPrefs.getInstance(getActivity()).getString("emailId").trim());
            emailField.setSelection(emailField.getText().length());
        }
        // Both fields share the same watcher logic, so it does not matter which field changed.
        emailField.addTextChangedListener(new QueryTextWatcher(emailField));
        queryField.addTextChangedListener(new QueryTextWatcher(queryField));

        submitButton.setOnClickListener(new SubmitQueryClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog, since the theme set here is what getTheme returns there.
        setStyle(STYLE_NORMAL, R.style.EditDialogAnimation);
    }

    /**
     * Checks, in order, that the email is not empty, that it has a valid format, and that the
     * query is not blank. The first failure marks that field, focuses it and returns false, so
     * only one error shows per call. Returns true only when every check passes.
     */
    public boolean validateInput() {
        boolean isValidInput = false;
        if (TextUtils.isEmpty(emailField.getText())) {
            NetworkUtils.showFieldError(emailField, "", getActivity());
            emailField.requestFocus();
            emailField.setError("Enter email id");
        } else {
            String email = emailField.getText().toString().trim();
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            Matcher emailMatcher = pattern.matcher(email);

            // isValidInput is still false here, so this fails when the trimmed email is empty or
            // does not match Patterns.EMAIL_ADDRESS. Example: "  " passes the first emptiness
            // check but trims to "" and fails here.
            if (!isValidInput && TextUtils.isEmpty(email) || !emailMatcher.matches()) {
                NetworkUtils.showFieldError(emailField, "", getActivity());
                emailField.requestFocus();
                emailField.setError("Enter valid email id");
            } else if (CommonUtils.isTextBlank(queryField)) {
                NetworkUtils.showFieldError(queryField, "", getActivity());
                queryField.requestFocus();
                queryField.setError("Enter Query");
            } else {
                isValidInput = true;
            }
        }
        return isValidInput;
    }

    private class QueryTextWatcher implements TextWatcher {

        /**
         * The view argument is ignored.
         */
        private QueryTextWatcher(View v) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before the change, so it sees the old text; afterTextChanged settles the final
            // state.
            if (emailField.getText().length() > 0 && queryField.length() > 0) {
                submitButton.setSelected(true);
                submitButton.setFocusable(true);
                submitButton.setEnabled(true);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter always shows the query field's length, even when the email field
            // changed. For example, 42 characters reads "42/500".
            characterCount.setText(queryField.getText().length() + "/500");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying either field disables submit, and an edit that leaves both filled enables it.
            if (s.length() == 0) {
                submitButton.setSelected(false);
                submitButton.setEnabled(false);
            } else if (emailField.getText().length() > 0 && queryField.length() > 0) {
                submitButton.setSelected(true);
                submitButton.setFocusable(true);
                submitButton.setEnabled(true);
            }
        }
    }

    /**
     * Sends userId, emailId and message as a JSON body to the contact endpoint and reports the
     * outcome on the main thread.
     */
    class SubmitQueryTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {

            // A JSONException while filling the body is only logged, and the request is still sent
            // with whatever keys were added.
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("userId", RecentSearchPrefs.getInstance(getActivity()).getString("userId"));
                jsonBody.put("emailId", emailField.getText().toString().trim());
                jsonBody.put("message", queryField.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ApiClient.postJsonWithAuth(getActivity(), "https://api.service.example/app/contact", jsonBody.toString());
        }

        @Override
        public void onPostExecute(Object object) {
            ApiResponse response = (ApiResponse) object;
            // Only HTTP 200 counts as success. The dialog closes only then, so the user can retry
            // after a failure.
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Toast.makeText(getActivity(),"Query submitted successfully", Toast.LENGTH_LONG).show();

                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            } else {
                // The raw response body is shown as the error text.
                Toast.makeText(getActivity(), response.getResponseBody(), Toast.LENGTH_LONG).show();
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the spinner is up
            // before the request starts.
            loadingDialog.show();
        }
    }
}
