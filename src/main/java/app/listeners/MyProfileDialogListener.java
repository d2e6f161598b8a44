/*
 * Maps a dialog choice to the camera or gallery flow of MyProfileActivity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.org.xperto.R;
import com.org.xperto.activities.MyProfileActivity;

public class MyProfileDialogListener implements DialogInterface.OnClickListener {

    public final MyProfileActivity activity;

    public MyProfileDialogListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which value is compared against the two action ids. Any other value, including the
        // standard button codes, falls to default and does nothing.
        switch (which) {
            case R.id.action_camera:
                MyProfileActivity.openCameraFor(activity);
                break;
            case R.id.action_gallery:
                MyProfileActivity.openGalleryFor(activity);
                break;
            default:
                break;
        }
    }
}
