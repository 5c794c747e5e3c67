/*
 * Checks and requests the storage permission for reading pictures on the activity it was given,
 * and forwards picker results to EasyImage. The permission asked for depends on the platform
 * level, and requestPermissionIfNeeded tells the caller whether to wait for a permission result
 * before going on.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Storage permission for picking pictures, and EasyImage's picker results.
 */
public class ImageHelper {
    /**
     * The requester's onRequestPermissionsResult receives this code with the answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private final Activity activity;

    public ImageHelper(Activity activity) {
        this.activity = activity;
    }

    private static String storagePermission() {
        // From API level 33 (TIRAMISU) pictures need READ_MEDIA_IMAGES; lower levels use
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public boolean hasStoragePermission() {
        return activity.checkSelfPermission(storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the storage permission when it is not held and returns true; returns false when it
     * is held already.
     */
    public boolean requestPermissionIfNeeded(Activity requester) {
        if (hasStoragePermission()) {
            return false;
        }
        // The request goes through requester, while the check uses the activity given to the
        // constructor.
        requester.requestPermissions(new String[]{storagePermission()}, PERMISSION_REQUEST_CODE);
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        // Builds a new EasyImage for each result and uses the activity passed here, not the field.
        new EasyImage.Builder(activity).build().handleActivityResult(requestCode, resultCode, data, activity, callback);
    }
}
