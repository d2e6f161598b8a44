/*
 * Shows the user's credit balance and lets the user request a payout of credits to a mobile
 * number. onCreate fetches the balance with CreditsFetchTask into creditValueText. The buttons and
 * dialog links are handled by listener classes that hold the activity and call back through the
 * static helpers. showInstructionsDialog and showRedeemDialog each build a fresh dialog, and the
 * redeem dialog hands its two input fields to RedeemCreditsSubmitListener. validateRedeemInput
 * checks such fields against the shown balance, and RedeemRequestTask posts a request and closes
 * both dialogs when it finishes.
 */
package com.org.xperto.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.listeners.RedeemCreditsCancelListener;
import app.listeners.RedeemCreditsClickListener;
import app.listeners.RedeemCreditsSubmitListener;
import app.listeners.RedeemCreditsInstructionsListener;
import app.model.ApiResponse;
import app.network.ApiClient;
import app.animation.ActionLogger;
import app.animation.RecentSearchPrefs;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.util.CommonUtils;
import app.common.NetworkUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemCreditsActivity extends AppCompatActivity {
	public TextView creditValueText;
	public TextView redeemHistoryText;
	public Button redeemButton;
	public Dialog instructionsDialog;
	public Dialog redeemDialog;
	public TextView termsText;

	public class RedeemRequestTask extends AsyncTask<String, Void, Object> {
		public RedeemRequestTask() {
		}

		@Override
		public Object doInBackground(String... params) {
			JSONObject jSONObject = null;
			try {
				jSONObject = new JSONObject();
				// params[0] is sent as the mobile number and params[1] as the amount, so callers
				// must pass them in that order.
				jSONObject.put("amountRequest", params[1]);
				jSONObject.put("mobileNumber", params[0]);
				// The user id comes from the stored preferences under "userId", the same key
				// onCreate uses for the balance fetch.
				jSONObject.put("userId", RecentSearchPrefs.getInstance(RedeemCreditsActivity.this).getString("userId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ApiClient.postJsonWithAuth(RedeemCreditsActivity.this, String.format("https://api.app-backend.example/users/requestCredit", new Object[0]), jSONObject.toString());
		}

		@Override
		public void onPostExecute(Object obj) {
			ApiResponse apiResponse = (ApiResponse) obj;
			try {
				// A null or non-200 response closes both dialogs and shows a long generic error.
				// Both dismiss calls require that showInstructionsDialog and showRedeemDialog have
				// already created these dialogs.
				if (apiResponse == null || apiResponse.getResponseCode() != 200) {
					RedeemCreditsActivity.this.instructionsDialog.dismiss();
					RedeemCreditsActivity.this.redeemDialog.dismiss();
					Toast.makeText(RedeemCreditsActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
					return;
				}
				RedeemCreditsActivity.this.instructionsDialog.dismiss();
				RedeemCreditsActivity.this.redeemDialog.dismiss();
				// On 200 the dialogs close before the body is read, so they stay closed even if
				// parsing fails. In that case the JSONException is only printed.
				JSONObject jSONObject = new JSONObject(apiResponse.getResponseBody());
				// The server's message is shown for a status of "Success" or "ERROR", matched
				// ignoring case. Any other status shows nothing, and a missing "status" key lands
				// in the catch.
				if (jSONObject.getString("status").equalsIgnoreCase("Success")) {
					Toast.makeText(RedeemCreditsActivity.this, jSONObject.getString("message"), Toast.LENGTH_LONG).show();
				} else if (jSONObject.getString("status").equalsIgnoreCase("ERROR")) {
					Toast.makeText(RedeemCreditsActivity.this, jSONObject.getString("message"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static forwarders and getters for the listener classes that hold this activity. Each one
	 * calls one instance method or returns one field.
	 */
	public static void startInstructionsDialog(RedeemCreditsActivity redeemCreditsActivity) {
		redeemCreditsActivity.showInstructionsDialog();
	}

	public static void startRedeemHistory(RedeemCreditsActivity redeemCreditsActivity) {
		redeemCreditsActivity.openRedeemHistory();
	}

	public static void startRedeemDialog(RedeemCreditsActivity redeemCreditsActivity) {
		redeemCreditsActivity.showRedeemDialog();
	}

	public static TextView getCreditValueText(RedeemCreditsActivity redeemCreditsActivity) {
		return redeemCreditsActivity.creditValueText;
	}

	public static Dialog getInstructionsDialog(RedeemCreditsActivity redeemCreditsActivity) {
		return redeemCreditsActivity.instructionsDialog;
	}

	public static Dialog getRedeemDialog(RedeemCreditsActivity redeemCreditsActivity) {
		return redeemCreditsActivity.redeemDialog;
	}

	private class CreditsFetchTask extends AsyncTask<String, Void, Object> {
		public CreditsFetchTask() {
		}

		@Override
		public Object doInBackground(String... params) {
			// Only params[0], the user id, is read; the second element that onCreate passes is not
			// used.
			return ApiClient.getWithBearerAuth(String.format("https://api.app-backend.example/users/credits?&userId=%s", params[0]), RedeemCreditsActivity.this);
		}

		@Override
		public void onPostExecute(Object obj) {
			ApiResponse apiResponse = (ApiResponse) obj;
			if (apiResponse.getResponseCode() == 200) {
				try {
					JSONObject jSONObject = new JSONObject(apiResponse.getResponseBody());
					// A body without a "credits" key shows "NA" in place of the balance.
					if (jSONObject.has("credits")) {
						RedeemCreditsActivity.this.creditValueText.setText(jSONObject.getString("credits"));
					} else {
						RedeemCreditsActivity.this.creditValueText.setText("NA");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// On a failed request the balance text keeps its previous value.
				Toast.makeText(RedeemCreditsActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_redeem_credits);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		CommonUtils.setupToolbar((CustomTextView) toolbar.findViewById(R.id.pageTitle), "Redeem", this, toolbar, false).setDisplayHomeAsUpEnabled(true);
		this.creditValueText = (TextView) findViewById(R.id.tvCreditValue);
		this.redeemButton = (Button) findViewById(R.id.btnRedeem);
		this.redeemButton.setOnClickListener(new RedeemCreditsInstructionsListener(this));
		this.redeemHistoryText = (TextView) findViewById(R.id.tvYourCreditsRedeemHistory);
		this.redeemHistoryText.setOnClickListener(new RedeemCreditsCancelListener(this));
		this.termsText = (TextView) findViewById(R.id.tvTermsAndConditions);
		this.termsText.setText("Terms and Conditions\n\n1. The user can redeem their credits by providing a\n\tverified Paytm mobile number.\n2. The user cannot redeem amount more than their\n\tcredits.\n3. Redeem request once submitted, cannot be edited\n\tlater.\n4. It may take more than 24 hours for\n\t the amount to be credited.\n5. Acme reserves its absolute right to withdraw and/or\n\talter any terms and conditions at any time without any\n\tprior notice.");
		// Without a network no balance is fetched and creditValueText keeps its layout value. A
		// message is shown on the main view instead.
		if (NetworkUtils.isNetworkAvailable(this)) {
			new CreditsFetchTask().execute(new String[]{RecentSearchPrefs.getInstance(this).getString("userId"), null});
			return;
		}
		NetworkUtils.showNoNetworkMessage(findViewById(R.id.rlRedeemMainView), this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Only this one item id is handled, by logging and closing the activity; every other item
		// goes to the default handling.
		if (menuItem.getItemId() != 16908332) {
			return super.onOptionsItemSelected(menuItem);
		}
		ActionLogger.track("RedeemCreditsActivity");
		finish();
		return true;
	}

	public final void showRedeemDialog() {
		// Each call builds a new dialog and replaces the field, so the dismiss calls in
		// RedeemRequestTask act on the latest one.
		this.redeemDialog = new Dialog(this);
		View dialogView = getLayoutInflater().inflate(R.layout.redeem_dialog, null);
		// The animation style is written into the window attributes before show, so it applies
		// when the dialog appears.
		this.redeemDialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_style;
		AppCompatEditText paytmNumberInput = (AppCompatEditText) dialogView.findViewById(R.id.etPaytmNo);
		// Both inputs are handed to the submit listener set just below, which receives this
		// dialog's own field views.
		AppCompatEditText amountInput = (AppCompatEditText) dialogView.findViewById(R.id.etCredit);
		((CustomTextView) dialogView.findViewById(R.id.tvRedeem)).setOnClickListener(new RedeemCreditsSubmitListener(this, paytmNumberInput, amountInput));
		// Features must be requested before setContentView, or the platform throws.
		this.redeemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.redeemDialog.setContentView(dialogView);
		this.redeemDialog.show();
		// The dialog spans the screen width and wraps its height.
		this.redeemDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public final void openRedeemHistory() {
		startActivity(new Intent(this, RedeemHistoryActivity.class));
	}

	public final void showInstructionsDialog() {
		// Built the same way as the redeem dialog. Its single link gets a
		// RedeemCreditsClickListener holding this activity.
		this.instructionsDialog = new Dialog(this);
		View dialogView = getLayoutInflater().inflate(R.layout.redeem_instructions_dialog, null);
		this.instructionsDialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_style;
		((CustomTextView) dialogView.findViewById(R.id.tvRedeemInstructions)).setOnClickListener(new RedeemCreditsClickListener(this));
		this.instructionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.instructionsDialog.setContentView(dialogView);
		this.instructionsDialog.show();
		this.instructionsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The credit text must hold an integer. "NA" or an empty value makes credits throw
	 * NumberFormatException before any field is checked. Checks run in order and stop at the first
	 * failure, which puts an error on that field.
	 */
	public static boolean validateRedeemInput(RedeemCreditsActivity activity, AppCompatEditText paytmNumberInput, AppCompatEditText amountInput) {
		// The balance is read from the text view and not fetched again, so it is whatever text the
		// view shows at this moment.
		int credits = Integer.parseInt(activity.creditValueText.getText().toString().trim());
		// The payout number is checked first: blank, then format.
		if (CommonUtils.isTextBlank(paytmNumberInput)) {
			CommonUtils.setFieldError(paytmNumberInput, "", activity, "Enter the Paytm number");
			return false;
		} else if (!Pattern.compile("^((?!(0))[0-9]{10})$").matcher(paytmNumberInput.getText().toString().trim()).matches()) {
			// Reached when the trimmed number is not exactly ten digits with a non-zero first
			// digit. For example, "9876543210" passes, while "0987654321" and "98765" fail.
			CommonUtils.setFieldError(paytmNumberInput, "", activity, "Invalid number");
			return false;
		} else if (TextUtils.isEmpty(amountInput.getText())) {
			CommonUtils.setFieldError(amountInput, "", activity, "Enter amount to redeem");
			return false;
		} else if (credits == 0) {
			// A zero balance rejects the request before the amount is parsed.
			CommonUtils.setFieldError(amountInput, "", activity, "You have no credit to redeem");
			return false;
		} else if (Integer.parseInt(amountInput.getText().toString().trim()) <= credits || credits >= 50) {
			// This branch is taken when the amount fits the balance or the balance is at least 50,
			// and the amount must then lie between 1 and 50. For example, balance 100 with amount
			// 60 passes the outer test but fails here with the limit of 50, while balance 30 with
			// amount 20 returns true. A non-numeric amount makes parseInt throw
			// NumberFormatException.
			if (Integer.parseInt(amountInput.getText().toString().trim()) > 50) {
				CommonUtils.setFieldError(amountInput, "", activity, "Maximum amount that can be redeemed 50");
				return false;
			} else if (Integer.parseInt(amountInput.getText().toString().trim()) == 0) {
				CommonUtils.setFieldError(amountInput, "", activity, "Minimum amount that can be redeemed 1");
				return false;
			} else {
				return true;
			}
		} else {
			// Reached only when the amount exceeds a balance below 50, so the limit shown is the
			// balance itself. For example, balance 30 with amount 40 gives "Maximum amount that
			// can be redeemed 30".
			String message = "Maximum amount that can be redeemed " + credits;
			NetworkUtils.showFieldError(amountInput, "", activity);
			amountInput.requestFocus();
			amountInput.setError(message);
			return false;
		}
	}
}
