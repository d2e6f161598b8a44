/*
 * Dexter listener for a multi-permission request. When every permission is granted, it calls
 * showPhotoSourceMenu on the owning activity, which must be a MyProfileActivity or a
 * SettingActivity for anything to happen.
 */
package app.listeners;

import android.app.Activity;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.org.xperto.activities.MyProfileActivity;
import com.org.xperto.activities.SettingActivity;

import java.util.List;

/**
 * Storage permissions for a new profile photo: once both are granted, the photo source menu of
 * the screen that asked is shown.
 */
public class PermissionListener implements MultiplePermissionsListener {

    public final Activity activity;

    public PermissionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // If any permission is denied, or the activity is of another type, the listener stops here
        // and shows no message.
        if (report.areAllPermissionsGranted()) {
            if (activity instanceof MyProfileActivity) {
                ((MyProfileActivity) activity).showPhotoSourceMenu();
            } else if (activity instanceof SettingActivity) {
                ((SettingActivity) activity).showPhotoSourceMenu();
            }
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request without showing any rationale, so the system permission prompt is
        // shown again.
        token.continuePermissionRequest();
    }
}
