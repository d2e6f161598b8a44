/*
 * Shows a user's profile in a RecyclerView and lets the viewer replace their own profile photo.
 * The intent's userId decides whether loadProfile fetches the stored user's own profile or another
 * user's through ProfileLoadTask, whose JSON becomes adapter rows and a blurred background image.
 * Offline, it shows either an error view or the own profile rebuilt from saved preferences. A
 * camera or gallery photo returns to onActivityResult, is decoded, sampled and rotated by the
 * bitmap helpers, compressed to JPEG and sent by UploadImageTask, which then reloads the own
 * profile. imageUri carries the pending camera file across recreation.
 */
package com.org.xperto.activities;

import android.Manifest;
import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.org.xperto.R;

import app.common.NetworkUtils;
import app.menu.MenuDialog;

import app.listeners.BlurredBackgroundTarget;
import app.listeners.MyProfileClickListener;
import app.listeners.MyProfileDialogListener;
import app.listeners.PermissionListener;
import app.redeem.UserProfileAdapter;
import app.decor.ProgressSpinnerDialog;
import app.network.ApiClient;
import app.model.ApiResponse;
import app.model.ProfileItems;
import app.model.UserProfile;
import app.animation.RecentSearchPrefs;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter's listener field is set to this instance in onCreate, so UserProfileListener
 * callbacks such as onRefresh and onUserSelected are handled here.
 */
public class MyProfileActivity extends AppCompatActivity implements UserProfileAdapter.UserProfileListener {

    private static final String TAG = MyProfileActivity.class.getSimpleName();
    public ProgressSpinnerDialog progressDialog;
    public RecyclerView contentRecyclerView;
    public UserProfileAdapter adapter;
    /**
     * Static, so it is shared by every instance and holds the userId extra of whichever instance
     * ran onCreate last; null means the stored user's own profile is shown.
     */
    public static String currentUserId;
    public RelativeLayout topView;
    public RelativeLayout networkErrorView;
    /**
     * Camera output target, set in openCamera or restored in onCreate, and read back in
     * onActivityResult for request code 6; it stays null until one of those runs.
     */
    public Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's photo is read back from imageUri, which must outlive a recreation.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.activity_my_profile);
        Fabric.with(this, new Crashlytics());

        // A missing extra leaves currentUserId null, which loadProfile treats as a request for the
        // stored user's own profile.
        currentUserId = getIntent().getStringExtra("userId");
        Toolbar toolbar = findViewById(R.id.profileToolbar);
        toolbar.setTitle("Profile");
        toolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressSpinnerDialog(MyProfileActivity.this);
        topView = findViewById(R.id.rlTopView);
        networkErrorView = findViewById(R.id.rlNetworkErrorView);

        contentRecyclerView = findViewById(R.id.rvUserProfileContent);
        contentRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setNestedScrollingEnabled(false);
        adapter = new UserProfileAdapter(this);
        // Without this assignment the adapter's callbacks could not reach onRefresh and
        // onUserSelected.
        adapter.listener = this;
        contentRecyclerView.setAdapter(adapter);

        // The error view starts hidden; loadProfile swaps the two views only when it runs offline
        // with a non-null currentUserId.
        networkErrorView.setVisibility(View.GONE);
        topView.setVisibility(View.VISIBLE);

        findViewById(R.id.tryAgainBtn).setOnClickListener(new MyProfileClickListener(this));


        // A userId equal to the stored one is the viewer's own profile, so it is loaded with
        // uploadedImage true and fetched without an otherUserId; any other id is loaded with
        // false. Example: stored "u1" and extra "u1" give loadProfile(true), while extra "u2"
        // gives loadProfile(false).
        if (currentUserId != null) {
            if (currentUserId.equals(RecentSearchPrefs.getInstance(this).getString("userId"))) {
                loadProfile(true);
            } else {
                loadProfile(false);
            }
        } else {
            loadProfile(false);
        }


    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Asks for external storage read and write permission through Dexter; whatever happens after a
     * grant or denial is up to PermissionListener.
     */
    @Override
    public void onRefresh() {
        DexterBuilder.Permission dexter = Dexter.withActivity(this);
        dexter.withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener(this)).check();
    }

    public final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo file is named by the current time in milliseconds with a .png suffix and
        // placed at the root of external storage.
        File imagePath = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(imagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // Request code 6 routes the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 6);
    }

    public final void openGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 5 routes the picked image to the gallery branch of onActivityResult.
        startActivityForResult(pickIntent, 5);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; only request codes 5 and 6 are handled, so the
        // result of the full-screen viewer opened with code 8 does nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The MediaStore DATA column gives the picked image's file path, which
                    // loadBitmap needs for sampling and EXIF rotation.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columIndex);
                    // Gallery images are sampled toward 200x200 and EXIF-rotated, then compressed
                    // at JPEG quality 100; camera images use quality 90.
                    // A provider that gives no file path is read through the picked Uri instead.
                    Bitmap profilePic = picturePath == null ? loadBitmapFromUri(selectedImage) : loadBitmap(picturePath, false);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    profilePic.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    cursor.close();
                    // The upload starts only when NetworkUtils.isNetworkAvailable(this) is true;
                    // otherwise showNoNetworkMessage is called with topView and the compressed bytes are dropped.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        new UploadImageTask(stream.toByteArray()).execute();
                    } else {
                        NetworkUtils.showNoNetworkMessage(topView, this);
                    }
                }
            }

            if (requestCode == 6) {
                Bitmap profilePic = loadBitmap(imageUri.getPath(), true);
                // A camera that wrote no photo leaves nothing to upload.
                if (profilePic == null) {
                    Toast.makeText(this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                profilePic.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                if (NetworkUtils.isNetworkAvailable(this)) {
                    new UploadImageTask(stream.toByteArray()).execute();
                } else {
                    NetworkUtils.showNoNetworkMessage(topView, this);
                }
            }
        }
    }

    /**
     * Shows a cancelable menu inflated from img_upload_menu; the chosen entry is handled by
     * MyProfileDialogListener.
     */
    public final void showPhotoSourceMenu() {
        MenuDialog.Builder builder = new MenuDialog.Builder(MyProfileActivity.this);
        builder.title = "Choose photo from";
        builder.cancelable = true;
        builder.setMenu(R.menu.img_upload_menu);
        builder.listener = new MyProfileDialogListener(this);
        builder.show();
    }


    @Override
    public void onUserSelected(String imageUrl) {
        // The tapped URL is wrapped in a one-element ArrayList, because the "image" extra is sent
        // as an ArrayList of strings, and FullScreenImages opens with request code 8.
        List<String> imagesList = new ArrayList();
        imagesList.add(imageUrl);
        if (!imagesList.isEmpty()) {
            Intent intent = new Intent(this, FullScreenImages.class);
            intent.putExtra("image", (ArrayList<String>) imagesList);
            startActivityForResult(intent, 8);
        }
    }

    public final void loadImage(String imgUrl) {
        // Glide fetches the URL as a Bitmap and hands it to a BlurredBackgroundTarget built with
        // this activity; what that target draws is decided there.
        RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
        request.load(imgUrl);
        request.into(new BlurredBackgroundTarget(this));
    }

    /**
     * Fetches one profile off the main thread and fills the adapter on the main thread. It takes
     * two strings: the stored user's id, then another user's id, or null for the own profile.
     */
    private class ProfileLoadTask extends AsyncTask<String, Void, ApiResponse> {

        @Override
        public ApiResponse doInBackground(String... data) {

            String url, strUtl;

            // A second id selects the other-profile endpoint with both ids in the query; null
            // selects the own-profile endpoint with data[0] alone.
            if (data[1] != null) {

                strUtl = "https://api.backend.example/users/otherProfile?&userId=%s&otherUserId=%s";
                url = String.format(strUtl, data[0], data[1]);
            } else {
                strUtl = "https://api.backend.example/users/profile?&userId=%s";
                url = String.format(strUtl, data[0]);
            }

            return ApiClient.get(url, MyProfileActivity.this);
        }

        @Override
        public void onPostExecute(ApiResponse response) {
            // Only status 200 is parsed; every outcome dismisses the spinner, and only a non-200
            // status also shows the error toast.
            if (response.getResponseCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getResponseBody());
                    // The profile sits under a "profile" key; a missing key throws JSONException,
                    // and the rows already shown stay unchanged.
                    JSONObject profileJsonObject = jsonObject.getJSONObject("profile");

                    // Gson maps the JSON into a UserProfile, and ProfileItems expands it into the
                    // rows the adapter shows, which replace all previous rows.
                    UserProfile profile = new Gson().fromJson(profileJsonObject.toString(), UserProfile.class);
                    ProfileItems profileItemBuilder = new ProfileItems(MyProfileActivity.this);
                    profileItemBuilder.setProfile(profile);
                    List<UserProfile> items = profileItemBuilder.buildItems();
                    adapter.items.clear();
                    adapter.items.addAll(items);
                    adapter.notifyDataSetChanged();
                    if (profile.getProfileImageUrl() != null) {
                        loadImage(profile.getProfileImageUrl());
                        String savedProfileImg = null;

                        // The image URL is cached only when none is saved yet and the profile
                        // belongs to the stored user, so viewing someone else's profile never
                        // writes it and a URL already saved, such as one from UploadImageTask, is
                        // kept.
                        if (RecentSearchPrefs.getInstance(MyProfileActivity.this).getString("profileImageUrl") == null && RecentSearchPrefs.getInstance(MyProfileActivity.this).getString("userId").equals(profile.getUserId())) {
                            savedProfileImg = profile.getProfileImageUrl();
                            RecentSearchPrefs.preferences.edit().putString("profileImageUrl", savedProfileImg).apply();
                        }
                    }

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(MyProfileActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Online, uploadedImage true or a null currentUserId requests the own profile and false
     * requests currentUserId's profile. When isNetworkAvailable(this) is false, another user's profile shows
     * the network error view, while the own profile is rebuilt from saved preferences.
     */
    public final void loadProfile(boolean uploadedImage) {
        // The spinner shown in each online branch is dismissed by ProfileLoadTask once the
        // response arrives.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (currentUserId != null) {
                if (uploadedImage) {
                    progressDialog.show();
                    new ProfileLoadTask().execute(RecentSearchPrefs.getInstance(this).getString("userId"), null);
                } else {
                    progressDialog.show();
                    new ProfileLoadTask().execute(RecentSearchPrefs.getInstance(this).getString("userId"), currentUserId);
                }
            } else {
                progressDialog.show();
                new ProfileLoadTask().execute(RecentSearchPrefs.getInstance(this).getString("userId"), null);
            }
        } else {

            // Any non-null currentUserId takes this branch, including one equal to the stored
            // userId, so the error view replaces the profile.
            if (currentUserId != null) {
                topView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.VISIBLE);
                NetworkUtils.showNoNetworkMessage(networkErrorView, this);
            } else {
                // Offline: show the own profile from the saved preferences
                NetworkUtils.showNoNetworkMessage(topView, this);
                String firstName = null, lastName = null;
                List<UserProfile> items;
                UserProfile topItem = new UserProfile(1);
                if (RecentSearchPrefs.getInstance(this).getString("firstName") != null) {
                    firstName = RecentSearchPrefs.getInstance(this).getString("firstName");
                }

                if (RecentSearchPrefs.getInstance(this).getString("lastName") != null) {
                    lastName = RecentSearchPrefs.getInstance(this).getString("lastName");
                }


                // Each field falls back when its preference is missing: a last name is used only
                // together with a first name, a stored reputation of -1 becomes 0, and the image
                // URL is left unset.
                if (firstName != null && lastName != null) {
                    topItem.setFirstName(firstName);
                    topItem.setLastName(lastName);
                } else if (firstName != null) {
                    topItem.setFirstName(firstName);
                }

                if (RecentSearchPrefs.getInstance(this).getInt("reputationCount") != -1) {
                    topItem.setReputationCount(RecentSearchPrefs.getInstance(this).getInt("reputationCount"));
                } else {
                    topItem.setReputationCount(0);
                }

                if (RecentSearchPrefs.getInstance(this).getBoolean("expert")) {
                    topItem.setExpert(true);
                } else {
                    topItem.setExpert(false);
                }

                if (RecentSearchPrefs.getInstance(this).getString("profileImageUrl") != null) {
                    topItem.setProfileImageUrl(RecentSearchPrefs.getInstance(this).getString("profileImageUrl"));
                }

                // This branch always ends with exactly two rows, the one built from preferences
                // and a second constructed with 6 and no fields set; setItems replaces whatever
                // the adapter showed.
                UserProfile infoItem = new UserProfile(6);
                items = new ArrayList();
                items.add(topItem);
                items.add(infoItem);
                adapter.setItems(items);
            }
        }
    }

    /**
     * Only camera photos on API 24 and above are decoded at full size from imageUri, with no
     * sampling or EXIF rotation and imgPath unused; every other case decodes imgPath sampled
     * toward 200x200 and then rotates it by its EXIF orientation. A decode failure can reach the
     * caller as null.
     */
    public final Bitmap loadBitmap(String imgPath, boolean fromCamera) {
        Bitmap bitmap = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (fromCamera) {
                bitmap = loadBitmapFromUri(imageUri);
            } else {
                bitmap = decodeSampledBitmap(imgPath, 200, 200);
                bitmap = applyExifRotation(imgPath, bitmap);
            }
        } else {
            bitmap = decodeSampledBitmap(imgPath, 200, 200);
            bitmap = applyExifRotation(imgPath, bitmap);
        }

        return bitmap;
    }

    /**
     * Opens the Uri through the ContentResolver and decodes the whole stream at full resolution; a
     * Uri that cannot be opened gives null, and the stream is closed on every path that opened it.
     */
    public Bitmap loadBitmapFromUri(Uri imageUri) {
        InputStream input = null;
        try {
            input = getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs options already filled by a bounds-only decode. Nothing is reduced unless either side
     * exceeds its request; then the shorter side is divided by its requested size and rounded.
     * With 200x200: 4000x3000 gives round(3000/200) = 15, 1000x3000 gives round(1000/200) = 5,
     * 250x150 gives round(0.75) = 1, and a very thin 1000x50 gives round(0.25) = 0.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int reqSample = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                reqSample = Math.round((float) height / (float) reqHeight);
            } else {
                reqSample = Math.round((float) width / (float) reqWidth);
            }
        }

        return reqSample;
    }


    /**
     * Decodes twice: the bounds-only pass fills outWidth and outHeight without allocating pixels,
     * which calculateInSampleSize needs, and the second pass decodes pixels at that sample.
     * Without the first pass both sizes would stay 0 and the sample would be 1.
     */
    public Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Returns a new, filtered bitmap; 90 or 270 degrees swap width and height, so 300x200 becomes
     * 200x300.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Only the three pure rotations change the bitmap; normal, undefined and mirrored orientations
     * leave it as decoded.
     */
    public final Bitmap applyExifRotation(String imagePath, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {

                case ExifInterface.ORIENTATION_NORMAL:
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;
            }

            return bitmap;
        } catch (IOException e) {
            // Without readable EXIF data the bitmap is kept as decoded.
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Takes the compressed JPEG bytes at construction, so the execute() arguments are unused; it
     * uploads them off the main thread and reloads the own profile after a successful upload.
     */
    private class UploadImageTask extends AsyncTask<String, Void, ApiResponse> {
        public byte[] imageBytes;

        public UploadImageTask(byte[] bytes) {
            imageBytes = bytes;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Both outcomes in onPostExecute dismiss this spinner, and a successful upload's
            // reload may show it again.
            progressDialog.show();
        }

        @Override
        public ApiResponse doInBackground(String... data) {

            return ApiClient.uploadImage(MyProfileActivity.this, "https://api.backend.example/users/uploadProfileImage", imageBytes);
        }

        @Override
        public void onPostExecute(ApiResponse response) {

            if (response.getResponseCode() == 200) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.getResponseBody() != null && !response.getResponseBody().isEmpty()) {
                    // The trimmed response body is taken as the new image URL and cached, which
                    // also keeps ProfileLoadTask from overwriting it, since that task caches only
                    // when no URL is saved.
                    RecentSearchPrefs.getInstance(MyProfileActivity.this).putString("profileImageUrl", response.getResponseBody().trim());
                }

                Toast.makeText(MyProfileActivity.this, "Image Uploaded", Toast.LENGTH_LONG).show();
                // When online, loadProfile(true) requests the own profile whatever currentUserId
                // holds.
                loadProfile(true);
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(MyProfileActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Static forwarders and getters that give any code holding a MyProfileActivity reference
     * access to its methods and members.
     */
    public static void loadProfileFor(MyProfileActivity a, boolean uploadedImage) {
        a.loadProfile(uploadedImage);
    }

    public static void showPhotoSourceMenuFor(MyProfileActivity a) {
        a.showPhotoSourceMenu();
    }

    public static void openGalleryFor(MyProfileActivity a) {
        a.openGallery();
    }

    public static void openCameraFor(MyProfileActivity a) {
        a.openCamera();
    }

    public static UserProfileAdapter getAdapter(MyProfileActivity a) {
        return a.adapter;
    }

    public static ProgressSpinnerDialog getProgressDialog(MyProfileActivity a) {
        return a.progressDialog;
    }

    public static RelativeLayout getTopView(MyProfileActivity a) {
        return a.topView;
    }

    public static void loadImageFor(MyProfileActivity a, String imgUrl) {
        a.loadImage(imgUrl);
    }


}
