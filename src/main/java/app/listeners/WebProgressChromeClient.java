/*
 * Mirrors WebView load progress on a progress bar and, on API 11 and above, fades the bar out at
 * 100%.
 */
package app.listeners;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.org.xperto.activities.TermsAndConditionsActivity;

public class WebProgressChromeClient extends WebChromeClient {

    public final ProgressBar progressBar;

    public WebProgressChromeClient(TermsAndConditionsActivity activity, ProgressBar loader) {
        progressBar = loader;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (newProgress == 100)
                progressBar.animate().alpha(0.0f);
            else progressBar.setAlpha(1.0f);
        }
    }
}
