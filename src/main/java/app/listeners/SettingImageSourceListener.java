/*
 * Routes a choice in the settings image-source dialog to the activity's camera or gallery opener.
 */
package app.listeners;

import android.content.DialogInterface;

import com.org.xperto.R;
import com.org.xperto.activities.SettingActivity;

public class SettingImageSourceListener implements DialogInterface.OnClickListener {

    public final SettingActivity activity;

    public SettingImageSourceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface aInterface, int aItem) {
        // The item value is compared with the ids action_camera and action_gallery; any other
        // value does nothing.
        switch (aItem) {
            case R.id.action_camera:
                activity.openCamera();
                break;
            case R.id.action_gallery:
                activity.openGallery();
                break;
        }
    }
}
