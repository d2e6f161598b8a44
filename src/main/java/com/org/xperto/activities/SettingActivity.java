/*
 * Lets a user upload a profile photo, change the password or log out from a settings screen. Taps
 * on three cards go through onClick: the photo card asks for storage permission, the password card
 * opens a dialog wired to SettingEditDialogListener, and the logout card wipes app data and
 * restarts at MainActivity. Photos come from the gallery (request code 5) or the camera (request
 * code 6). onActivityResult decodes them, shrinks and rotates file-based images, compresses them
 * to JPEG and hands the bytes to UploadImageTask. Both background tasks share the sessionHelper
 * spinner, showing it before the network call and dismissing it once the server's status code
 * arrives.
 */
package com.org.xperto.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.crashlytics.android.Crashlytics;
import com.karumi.dexter.Dexter;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.animation.RecentSearchPrefs;
import app.decor.ProgressSpinnerDialog;
import app.listeners.PermissionListener;
import app.listeners.SettingEditDialogListener;
import app.listeners.SettingImageSourceListener;
import app.menu.MenuDialog;
import app.model.ApiResponse;
import app.network.ApiClient;
import app.util.CommonUtils;
import app.animation.ActionLogger;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Prefixed to every ActionLogger event in onClick, so logged actions name this screen.
     */
    public final String tag = SettingActivity.class.getSimpleName();
    /**
     * One spinner shared by both AsyncTasks: each shows it in onPreExecute, and every branch of
     * onPostExecute dismisses it if it is still showing.
     */
    public ProgressSpinnerDialog sessionHelper;
    public CardView cardChangePassword;
    public CardView cardLogout;
    /**
     * Set by openCamera before the camera starts and read back in onActivityResult for request
     * code 6. It is a content URI on API 24 and above and a file URI below that.
     */
    public Uri imageUri;
    public CardView cardUploadImg;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's photo is read back from imageUri, which must outlive a recreation.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.activity_setting);

        //initialize crash_report
        Fabric.with(this, new Crashlytics());

        // Initialize toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((CustomTextView) toolbar.findViewById(R.id.pageTitle)).setText(R.string.setting);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this call
        // must come before the three display settings below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Initialize dialog
        sessionHelper = new ProgressSpinnerDialog(this);

        // Initialize views
        cardUploadImg = (CardView) findViewById(R.id.cvUploadImg);
        cardChangePassword = (CardView) findViewById(R.id.cvChangePassword);
        cardLogout = (CardView) findViewById(R.id.cvLogout);

        // Set on click listeners
        cardUploadImg.setOnClickListener(this);
        cardChangePassword.setOnClickListener(this);
        cardLogout.setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cvUploadImg:
                ActionLogger.track(tag + " Upload image");
                // Only checks the two storage permissions; what follows a grant or a denial is
                // left to PermissionListener, which receives this activity.
                Dexter.withActivity(SettingActivity.this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener(SettingActivity.this)).check();
                break;
            case R.id.cvChangePassword:
                ActionLogger.track(tag + " Change password");
                try {
                    final Dialog dialog = new Dialog(this);
                    View dialogView = getLayoutInflater().inflate(R.layout.change_password_dialog, null);
                    // The animation is set on the window's attributes before show, so it applies
                    // when the dialog first appears.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_style;
                    AppCompatEditText etCurrentPassword = (AppCompatEditText) dialogView.findViewById(R.id.etCurrentPassword);
                    AppCompatEditText etNewPassword = (AppCompatEditText) dialogView.findViewById(R.id.etNewPassword);
                    AppCompatEditText etConfirmPassword = (AppCompatEditText) dialogView.findViewById(R.id.etConfirmPassword);
                    CustomTextView changePasswordBtn = (CustomTextView) dialogView.findViewById(R.id.tvChangePasswordBtn);
                    // The button's listener receives the three fields and the dialog, so
                    // validating, submitting and closing all happen outside this method.
                    changePasswordBtn.setOnClickListener(new SettingEditDialogListener(this, etCurrentPassword, etNewPassword, etConfirmPassword, dialog));
                    // A window feature must be requested before setContentView, otherwise Android
                    // throws, which the catch below would only print.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    dialog.show();
                    // Called after show so the size holds once the dialog window is laid out: full
                    // width, with height fitted to the content.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cvLogout:
                ActionLogger.track(tag + " Logout");
                // Files are wiped before the preferences are cleared and before the next screen
                // starts, so MainActivity opens with no data left from this session.
                clearCache();
                RecentSearchPrefs.getInstance(this).clearAll();
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                // MainActivity cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    public void clearCache() {
        // The cache directory's parent is the app's private data directory, so every entry there
        // except lib, such as cache or shared_prefs, is passed to deleteRecursively.
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteRecursively(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Walks the tree depth first and calls delete on each plain file. It returns true for null and
     * returns false if any file below dir failed to delete, but it still visits the remaining
     * entries.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir == null) return true;
        boolean result = true;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                // result stays true only while every child so far has succeeded, and one failure
                // keeps it false. Example: children that succeed, fail, succeed give true, false,
                // false.
                if (success && result) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else {
            result = dir.delete();
        }
        return result;
    }

    /**
     * Builds a cancelable menu from img_upload_menu and passes the user's choice to
     * SettingImageSourceListener, which receives this activity.
     */
    public final void showPhotoSourceMenu() {
        MenuDialog.Builder builder = new MenuDialog.Builder(SettingActivity.this);
        builder.title = "Choose photo from";
        builder.cancelable = true;
        builder.setMenu(R.menu.img_upload_menu);
        builder.listener = new SettingImageSourceListener(this);
        builder.show();
    }

    public final void openGallery() {
        // ACTION_PICK on the external images collection returns the chosen image's content URI in
        // the result's data; request code 5 marks the result as a gallery pick.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 5);
    }

    public final void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The millisecond timestamp gives each capture a new file name in the root of external
        // storage.
        final File photo = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png");
        // From API 24, passing a file URI to another app throws FileUriExposedException. The file
        // is therefore wrapped by the FileProvider whose authority is the package name plus
        // ".provider", and the camera gets read and write access to it.
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", photo);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Below API 24 the plain file URI is allowed, and its getPath is the real file path
            // that loadBitmap later decodes.
            imageUri = Uri.fromFile(photo);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // Request code 6 makes onActivityResult read the photo back through imageUri instead of
        // from the result Intent.
        startActivityForResult(cameraIntent, 6);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate, this keeps imageUri set if the activity is
        // recreated while the camera is open.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks fall through here with no message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5) {
                if (data != null) {
                    final Uri selectedImage = data.getData();
                    // DATA holds the image's file path, which lets loadBitmap do its sampled
                    // decode and read the EXIF rotation from the file.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    final String picturePath = cursor.getString(columnIndex);
                    // A provider that gives no file path is read through the picked Uri instead.
                    final Bitmap bitmap = picturePath == null ? decodeBitmapFromUri(selectedImage) : loadBitmap(picturePath, false);
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Gallery images are compressed at quality 100 and camera photos at 90 below;
                    // in both cases the task receives the JPEG bytes, not the bitmap.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    cursor.close();
                    UploadImageTask uploadImageTask = new UploadImageTask(stream.toByteArray());
                    uploadImageTask.execute();
                }
            } else if (requestCode == 6) {
                // From API 24 the path argument is ignored for camera photos, because loadBitmap
                // decodes imageUri directly.
                final Bitmap bitmap = loadBitmap(imageUri.getPath(), true);
                // A camera that wrote no photo leaves nothing to upload.
                if (bitmap == null) {
                    Toast.makeText(this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
                    return;
                }
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                UploadImageTask uploadImageTask = new UploadImageTask(stream.toByteArray());
                uploadImageTask.execute();
            }
        }
    }

    /**
     * Chooses a decode route by API level and source. From API 24 a camera photo sits behind a
     * content URI, so it is read whole through the content resolver, with no sampling or EXIF
     * rotation. Every other case has a file path, which is decoded near 200 by 200 and then turned
     * upright from its EXIF tag.
     */
    public final Bitmap loadBitmap(final String picturePath, final boolean needsCamera) {
        Bitmap image = null;
        if (Build.VERSION.SDK_INT >= 24) {
            if (needsCamera) {
                image = decodeBitmapFromUri(imageUri);
            } else {
                image = decodeSampledBitmap(picturePath, 200, 200);
                image = fixOrientation(picturePath, image);
            }
        } else {
            image = decodeSampledBitmap(picturePath, 200, 200);
            image = fixOrientation(picturePath, image);
        }
        return image;
    }

    /**
     * Reads the EXIF orientation tag from the file at picturePath and rotates the bitmap by 90,
     * 180 or 270 degrees to match. Any other value, including flipped orientations and a missing
     * tag, returns the bitmap unchanged.
     */
    public final Bitmap fixOrientation(final String picturePath, final Bitmap decodeSampledBitmap) {
        //----------------  FIX ISSUE FOR ROTATED IMAGES ------------------------------
        Bitmap image;
        try {
            ExifInterface ei = new ExifInterface(picturePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    image = rotateBitmap(decodeSampledBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    image = rotateBitmap(decodeSampledBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    image = rotateBitmap(decodeSampledBitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    image = decodeSampledBitmap;
            }
        } catch (IOException e) {
            // Without readable EXIF data the bitmap is kept as decoded.
            e.printStackTrace();
            image = decodeSampledBitmap;
        }
        return image;
    }

    /**
     * Returns a new bitmap turned by angle degrees, and filter true smooths the resampled pixels.
     * Example: a 400 by 300 source rotated 90 comes back as 300 by 400.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Reads the same file twice. The first pass, with inJustDecodeBounds, fills only outWidth and
     * outHeight and allocates no pixels. The second pass decodes with a sample size chosen from
     * those dimensions, so a large photo is never held at full resolution.
     */
    public Bitmap decodeSampledBitmap(final String path, int reqWidth, int reqHeight) {

        //First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Picks the shrink factor from the shorter side: when either side exceeds the request, the
     * shorter side is divided by its matching requested size and rounded. Example: 4000 by 3000
     * against 200 by 200 gives round(3000 / 200) = 15, and 150 by 120 stays at 1. A result of 0,
     * as with 300 by 20, which gives round(0.1) = 0, is treated by the decoder as 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        return inSampleSize;
    }

    // Decodes the image behind the given content URI without sampling
    public Bitmap decodeBitmapFromUri(Uri imageUri) {
        InputStream input = null;
        Bitmap original = null;
        try {
            // If the URI cannot be opened, the catch prints the error and null is returned;
            // decodeStream also returns null for data that is not an image.
            input = getContentResolver().openInputStream(imageUri);
            original = BitmapFactory.decodeStream(input);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return original;
    }

    /**
     * Sends a password change in the background. execute must receive the current password at
     * index 0 and the new password at index 1.
     */
    public class ChangePasswordTask extends AsyncTask<String, Void, ApiResponse> {

        public ChangePasswordTask(SettingEditDialogListener settingEditDialogListener) {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            sessionHelper.show();
        }

        @Override
        public ApiResponse doInBackground(String... strings) {
            String url = "https://api.backend.example/users/password";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("currentPassword", strings[0]);
                jsonObject.put("newPassword", strings[1]);
                // confirmPassword is sent with the same value as newPassword, so only
                // validatePasswords compares the confirm field itself.
                jsonObject.put("confirmPassword", strings[1]);
                // userId is read from the same preferences that logout clears.
                jsonObject.put("userId", RecentSearchPrefs.getInstance(SettingActivity.this).getString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs on the worker thread, so the blocking HTTP call stays off the UI thread; the
            // JSON is sent even if a put above failed.
            ApiResponse response = ApiClient.postJsonWithAuth(SettingActivity.this, url, jsonObject.toString());
            return response;
        }

        @Override
        public void onPostExecute(ApiResponse response) {
            // 200 means the password changed, 400 is reported as a wrong password, and any other
            // code gets the generic message; each branch dismisses the spinner first.
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (sessionHelper != null && sessionHelper.isShowing()) {
                    sessionHelper.dismiss();
                }
                Toast.makeText(SettingActivity.this, "Password changed", Toast.LENGTH_LONG).show();
            } else if (response.getResponseCode() == 400) {
                if (sessionHelper != null && sessionHelper.isShowing()) {
                    sessionHelper.dismiss();
                }
                Toast.makeText(SettingActivity.this, "wrong password", Toast.LENGTH_LONG).show();
            } else {
                if (sessionHelper != null && sessionHelper.isShowing()) {
                    sessionHelper.dismiss();
                }
                Toast.makeText(SettingActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Checks the fields in a fixed order and stops at the first problem, marking only that field.
     * Example: current "abc123" with new "abc123" passes the empty checks and fails with "Type
     * different password" on the new field; new "x1" with confirm "x2" fails on the confirm field.
     */
    public final boolean validatePasswords(AppCompatEditText etCurrentPassword, AppCompatEditText etNewPassword, AppCompatEditText etConfirmPassword) {
        if (CommonUtils.isTextEmpty(etCurrentPassword)) {
            CommonUtils.setFieldError(etCurrentPassword, "", this, "Enter current password");
            return false;
        } else if (CommonUtils.isTextEmpty(etNewPassword)) {
            CommonUtils.setFieldError(etNewPassword, "", this, "Enter new password");
            return false;
        } else if (CommonUtils.isTextEmpty(etConfirmPassword)) {
            CommonUtils.setFieldError(etConfirmPassword, "", this, "Enter password again");
            return false;
        } else if (etNewPassword.getText().toString().equals(etCurrentPassword.getText().toString())) {
            CommonUtils.setFieldError(etNewPassword, "", this, "Type different password");
            return false;
        } else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            CommonUtils.setFieldError(etConfirmPassword, "", this, "Required same password");
            return false;
        } else {
            return true;
        }
    }

    //--------------------------------------- BACKGROUND TASK (UPLOADING IMAGES) -----------------------------------------
    private class UploadImageTask extends AsyncTask<String, Void, ApiResponse> {
        /**
         * The compressed JPEG from onActivityResult; each pick creates a new task holding its own
         * array.
         */
        public byte[] imageBytes;

        public UploadImageTask(byte[] bytes) {
            imageBytes = bytes;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            sessionHelper.show();
        }

        @Override
        public ApiResponse doInBackground(String... strings) {
            String url = "https://api.backend.example/users/uploadProfileImage";
            // Runs on the worker thread and sends the raw JPEG bytes to the upload endpoint
            // through ApiClient.
            ApiResponse responseObj = ApiClient.uploadAvatar(SettingActivity.this, url, imageBytes);
            return responseObj;
        }

        @Override
        public void onPostExecute(ApiResponse response) {
            // Only 200 counts as success; any other code dismisses the spinner and shows the
            // generic message.
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (sessionHelper != null && sessionHelper.isShowing()) {
                    sessionHelper.dismiss();
                }

                // A non-empty body is stored trimmed as profileImageUrl, and an empty body leaves
                // any earlier stored value in place.
                if (response.getResponseBody() != null && !response.getResponseBody().isEmpty()) {
                    RecentSearchPrefs.getInstance(SettingActivity.this).putString("profileImageUrl", response.getResponseBody().trim());
                }
                Toast.makeText(SettingActivity.this, "Image Uploaded", Toast.LENGTH_LONG).show();
            } else {
                if (sessionHelper != null && sessionHelper.isShowing()) {
                    sessionHelper.dismiss();
                }
                Toast.makeText(SettingActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }
}
