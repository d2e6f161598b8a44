/*
 * Static helpers used across the screens: a connectivity check, keyboard hiding, field error
 * feedback, the app font, relative date text and copying the signed-in profile into
 * RecentSearchPrefs. The only shared state is dateFormat, which stays null until initialize is
 * called. Until then, formatDate falls back to the default locale's medium date format.
 * toTimestamp returns epoch millis in the form that formatDate takes.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.org.xperto.R;

import app.animation.RecentSearchPrefs;
import app.model.UserProfile;
import app.model.AccountProfile;

import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * The app's helpers for the network check, input feedback, the app font, dates taken from
 * time-based ids and the signed-in user's session.
 */
public class NetworkUtils {

    /**
     * Millisecond spans for the formatDate buckets: MINUTE is 60,000, HOUR is 3,600,000 and DAY is
     * 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Offset between the UUID epoch (1582-10-15) and the Unix epoch, in 100 ns units. */
    private static final long UUID_EPOCH_OFFSET = 0x01B21DD213814000L;

    /**
     * Set by initialize and read by formatDate. Because it is static, the format chosen for one
     * Context is used by every later call from any screen.
     */
    private static DateFormat dateFormat;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and no active network both count as offline. A network that
        // exists but is still connecting also returns false, because isConnected must be true.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Hides the soft keyboard of the focused view, if a view has focus. */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static void showNoNetworkMessage(View view, Context context) {
        // Snackbar.make looks for a parent layout starting from the given view, so that view must
        // be attached to a shown window. The text is the internet_error_msg string resource.
        Snackbar.make(view, context.getString(R.string.internet_error_msg), Snackbar.LENGTH_LONG).show();
    }

    /** Shakes the field and sets the given text; callers then focus it and set the error. */
    public static void showFieldError(EditText field, CharSequence text, Context context) {
        field.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        field.setText(text);
    }

    /** The app font (assets/fonts/roboto.medium.ttf); the default font when it cannot be loaded. */
    public static Typeface getTypeface(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so the log call
            // always receives a string.
            Log.e("NetworkUtils", String.valueOf(e.getMessage()));
            return Typeface.DEFAULT;
        }
    }

    /** Epoch millis of a version-1 (time-based) UUID; other versions throw. */
    public static long toTimestamp(UUID uuid) {
        // uuid.timestamp() counts 100 ns ticks. Subtracting UUID_EPOCH_OFFSET moves the count to
        // the Unix epoch, and dividing by 10,000 turns ticks into milliseconds. For example,
        // 25,000 ticks past the offset gives 2 ms, because integer division drops the remainder.
        return (uuid.timestamp() - UUID_EPOCH_OFFSET) / 10000;
    }

    /**
     * "just now", "n minutes ago", "n hours ago" or "n days ago" within a week, and the date
     * after that.
     */
    public static String formatDate(long time) {
        // A time in the future gives a negative diff, which falls into the first branch and reads
        // as "just now".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "just now";
        } else if (diff < HOUR) {
            // Each bucket rounds down. For example, 119 seconds gives 119,000 / 60,000 = 1, which
            // reads "1 minute ago".
            return ago(diff / MINUTE, "minute");
        } else if (diff < DAY) {
            // A 90-minute gap (5,400,000 ms) gives 5,400,000 / 3,600,000 = 1 here, so it reads "1
            // hour ago".
            return ago(diff / HOUR, "hour");
        } else if (diff < 7 * DAY) {
            return ago(diff / DAY, "day");
        }
        // Uses the settings format once initialize has run. Otherwise it builds the default
        // locale's medium format anew on each call.
        DateFormat format = dateFormat != null ? dateFormat : DateFormat.getDateInstance(DateFormat.MEDIUM);
        return format.format(new Date(time));
    }

    private static String ago(long count, String unit) {
        // Pluralizes by count: ago(1, "day") gives "1 day ago" and ago(3, "day") gives "3 days
        // ago". The callers never pass 0, because each bucket begins at one full unit.
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    /** Takes the date format of the user's settings for the dates formatDate shows. */
    public static void initialize(Context context) {
        dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
    }

    /** Stores the signed-in user's profile under the keys the screens read. */
    public static void saveUser(Activity activity, AccountProfile profile) {
        // Both overloads write the same eight keys, so readers see one layout whichever profile
        // type a screen received. Each save overwrites every key.
        RecentSearchPrefs prefs = RecentSearchPrefs.getInstance(activity);
        prefs.putString("userId", profile.getUserId());
        prefs.putString("firstName", profile.getFirstName());
        prefs.putString("lastName", profile.getLastName());
        prefs.putString("emailId", profile.getEmailId());
        prefs.putString("mobileNo", profile.getMobileNo());
        prefs.putString("profileImageUrl", profile.getProfileImageUrl());
        prefs.putInt("reputationCount", profile.getReputationCount());
        // getExpert may return null. Boolean.TRUE.equals maps both null and false to false without
        // unboxing.
        prefs.putBoolean("expert", Boolean.TRUE.equals(profile.getExpert()));
    }

    public static void saveUser(Activity activity, UserProfile profile) {
        RecentSearchPrefs prefs = RecentSearchPrefs.getInstance(activity);
        prefs.putString("userId", profile.getUserId());
        prefs.putString("firstName", profile.getFirstName());
        prefs.putString("lastName", profile.getLastName());
        prefs.putString("emailId", profile.getEmailId());
        prefs.putString("mobileNo", profile.getMobileNo());
        prefs.putString("profileImageUrl", profile.getProfileImageUrl());
        prefs.putInt("reputationCount", profile.getReputationCount());
        // Unlike the AccountProfile overload, the flag is stored exactly as isExpert returns it,
        // with no null mapping.
        prefs.putBoolean("expert", profile.isExpert());
    }
}
