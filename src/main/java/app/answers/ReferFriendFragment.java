/*
 * Screen that shows the user's referral code and lets them share it or fetch it again. onCreate
 * takes the code from the "referCode" argument. onCreateView binds the views, wires the share,
 * close and refresh listeners, and shows the refresh layout instead when the code is null or
 * empty. ReferralCodeTask, started by RefreshClickListener, fetches the code for a user id. On
 * HTTP 200 it stores the code in RecentSearchPrefs as "myReferCode", updates referCode and its
 * text view, and shows the refer layout; any other status shows the refresh layout.
 */
package app.answers;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.animation.RecentSearchPrefs;
import app.decor.ProgressSpinnerDialog;
import app.model.ApiResponse;
import app.network.ApiClient;

import com.org.xperto.R;

import java.net.HttpURLConnection;
import java.util.Objects;

public class ReferFriendFragment extends Fragment {
	public CardView referCard;
	public ImageView closeButton,refreshButton;
	public ProgressSpinnerDialog progress;
	public RelativeLayout refreshCodeLayout, referAndEarnLayout;
	/**
	 * Null or empty means no code is known; shareReferral concatenates it as is, so a null code
	 * appears as the text "null".
	 */
	public String referCode;
	public TextView referCodeText;

	public static void share(final ReferFriendFragment dialog) {
		dialog.shareReferral();
	}

	public static ProgressSpinnerDialog getProgress(final ReferFriendFragment dialog) {
		return dialog.progress;
	}

	/**
	 * Builds a plain-text ACTION_SEND intent, with subject and body from string resources plus the
	 * current code, and opens a chooser; getActivity() must be non-null or requireNonNull throws.
	 */
	public final void shareReferral() {
		final Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		final String textToSend = getResources().getString(R.string.share_content_body) + "\n Here's my referral code " + referCode + " just enter it during sign up.\n Download the ReviewHub app @ https://play.google.com/store/apps/details?id=com.example.reviewhub";

		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject_here));

		sendIntent.putExtra(Intent.EXTRA_TEXT, textToSend);

		Objects.requireNonNull(getActivity()).startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_blank, container, false);
		// Made here so RefreshClickListener can show it before the task runs and the task can
		// dismiss it.
		progress = new ProgressSpinnerDialog(getContext());
		referCodeText = v.findViewById(R.id.tvReferCode);
		referCodeText.setText(referCode);
		referCard = v.findViewById(R.id.cvReferFriends);
		refreshCodeLayout = v.findViewById(R.id.refreshCodeLayout);
		refreshButton = v.findViewById(R.id.referCodeRefreshButton);
		referAndEarnLayout = v.findViewById(R.id.referAndEarnLayout);
		referCard.setOnClickListener(new ShareClickListener(ReferFriendFragment.this));
		final Toolbar toolbar = v.findViewById(R.id.tbReferFragment);
		closeButton = v.findViewById(R.id.ivCloseReferFreinds);
		closeButton.setOnClickListener(new CloseClickListener(ReferFriendFragment.this));
		// Visibility changes here only when the code is missing; otherwise the layout's own
		// visibility is kept.
		if(referCode == null  || referCode.isEmpty() ){
			referAndEarnLayout.setVisibility(View.GONE);
			refreshCodeLayout.setVisibility(View.VISIBLE);
		}
		refreshButton.setOnClickListener(new RefreshClickListener(ReferFriendFragment.this));
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mArgs = getArguments();
		if (mArgs != null) {
			referCode = mArgs.getString("referCode");

		}
	}

	class ReferralCodeTask extends AsyncTask<String, String, ApiResponse> {

		@Override
		public ApiResponse doInBackground(final String... params) {
			// params[0] is the user id placed in the userId query parameter; on success the whole
			// response body is taken as the code.
			return ApiClient.getWithBearerAuth(String.format("https://api.reviewhub.example/users/referral?userId=%s",params[0]), getActivity());
		}

		@Override
		public void onPostExecute(final ApiResponse response) {
			// The spinner is dismissed on both the success and failure paths before the views
			// change.
			if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (getProgress(ReferFriendFragment.this) != null && getProgress(ReferFriendFragment.this).isShowing()) {
					getProgress(ReferFriendFragment.this).dismiss();
				}
				// Saved both to prefs and to the field, so a later share sends the fetched code.
				RecentSearchPrefs.getInstance(getActivity()).putString("myReferCode",response.getResponseBody());
				referCode = response.getResponseBody();
				getReferAndEarnLayout(ReferFriendFragment.this).setVisibility(View.VISIBLE);
				getRefreshCodeLayout(ReferFriendFragment.this).setVisibility(View.GONE);
				getReferCodeText(ReferFriendFragment.this).setText(response.getResponseBody());
			} else {
				if (getProgress(ReferFriendFragment.this) != null && getProgress(ReferFriendFragment.this).isShowing()) {
					getProgress(ReferFriendFragment.this).dismiss();

				}
				getReferAndEarnLayout(ReferFriendFragment.this).setVisibility(View.GONE);
				getRefreshCodeLayout(ReferFriendFragment.this).setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Static accessors through which the inner task reaches this fragment's views.
	 */
	public static TextView getReferCodeText(final ReferFriendFragment dialog) {
		return dialog.referCodeText;
	}

	public static RelativeLayout getReferAndEarnLayout(final ReferFriendFragment dialog) {
		return dialog.referAndEarnLayout;
	}

	public static RelativeLayout getRefreshCodeLayout(final ReferFriendFragment dialog) {
		return dialog.refreshCodeLayout;
	}
}
