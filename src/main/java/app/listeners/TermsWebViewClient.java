/*
 * WebView client for the terms screen. URL loading and page finish fall through to the defaults;
 * load errors are reported to Mixpanel.
 */
package app.listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.org.xperto.activities.TermsAndConditionsActivity;
import com.org.xperto.app.ApplicationLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsWebViewClient extends WebViewClient {

    public TermsWebViewClient(TermsAndConditionsActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel = ApplicationLoader.mixpanel;
            JSONObject props = new JSONObject();
            // The timestamp is in whole seconds, sent as a string. For example, 12345 ms becomes
            // 12 and then "12".
            Long timestamp = System.currentTimeMillis() / 1000L;
            String timestr = timestamp.toString();
            try {
                props.put("timestamp", timestr);
                // Only the time and the failing URL are sent. The error code and description are
                // not included in the event.
                props.put("url", failingUrl);
                // Tracks only when mixpanel.hasOptedOutTracking() returns false. A JSONException drops the event
                // silently. Any other exception is printed, not rethrown.
                if (!mixpanel.hasOptedOutTracking()) {
                    mixpanel.track("url failed", props);
                }
            } catch (JSONException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
