/*
 * Shows a full-screen, title-less dialog in a transparent style, with an animated GIF spinner and
 * an optional message. The content view and its two child views exist only after onCreate runs,
 * which happens when the dialog is first shown, so setMessage must come after show. The spinner
 * GIF is loaded from the app's assets through Glide with high priority and no disk caching.
 */
package app.decor;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

public class ProgressSpinnerDialog extends Dialog {

    public CustomTextView messageView;
    public ImageView spinner;
    public Context context;
    /**
     * Immersive sticky full-screen flags: the status and navigation bars stay hidden and reappear
     * only briefly after a swipe.
     */
    public int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    public ProgressSpinnerDialog(Context context) {
        super(context, R.style.TransparentProgressDialog);

        this.context = context;
    }

    public void setMessage(String message) {
        // Throws if called before the dialog is created, because messageView is still null then.
        this.messageView.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which is the order the window requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.progress_spinner_layout);
        messageView = (CustomTextView) findViewById(R.id.tvTaskMessage);
        spinner = (ImageView) findViewById(R.id.ivLoadingSpinner);


        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.preloader)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        RequestBuilder request = Glide.with(context).asGif();
        // With disk caching off, the asset GIF is decoded again each time the dialog is created,
        // and the preloader drawable shows until it is ready.
        request.load(Uri.parse("file:///android_asset/spinner.gif"));
        request.apply(options)
                .into(spinner);

    }

    @Override
    public void show() {
        super.show();
    }
}
