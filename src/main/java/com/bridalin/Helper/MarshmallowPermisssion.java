/*
 * Wraps runtime permission checks and requests for storage, camera and phone calls against one
 * activity. The check methods return 0 when the permission is granted and -1 otherwise. The
 * request methods only start the system dialog, and the answer arrives later in the activity's
 * onRequestPermissionsResult under the request code listed here.
 */
package com.bridalin.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class MarshmallowPermisssion {

    /**
     * The public codes let the activity recognise storage and camera results in
     * onRequestPermissionsResult; codes 4 and 5 are private, so outside code can match them only
     * by number.
     */
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    private static final int EXTERNAL_STORAGE_WRITE_PERMISSION_REQUEST_CODE = 4;
    private static final int CALL_REQUEST_CODE = 5;
    Activity activity;
    Fragment fragmentContext;

    public MarshmallowPermisssion(Activity activity, Fragment context) {
        this.activity = activity;
        this.fragmentContext = context;
    }

    public int checkPermissionForExternalStorageActivity() {
        // Checks read access only; write access is requested by the request methods but not
        // checked here.
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return 0;

        } else {
            return -1;
        }
    }

    public int checkPermissionForCameraActivity() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return 0;
        } else {
            return -1;
        }
    }

    public int checkPermissionForCall() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return 0;
        } else {
            return -1;
        }
    }

    public void requestPermissionForCallPhone() {
        // Asynchronous: nothing is returned, and the grant is learned only from the result
        // callback with code 5.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, CALL_REQUEST_CODE);
    }

    public boolean requestPermissionForExternalStorageActivity() {
        // Below JELLY_BEAN no request is made, yet true is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // Asks for read and write storage together under code 2.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);


        }
        return true;
    }

    public boolean requestPermissionForWriteExternal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_WRITE_PERMISSION_REQUEST_CODE);


        }
        return true;
    }

    public boolean requestPermissionForCameraActivity() {

        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA},
                CAMERA_PERMISSION_REQUEST_CODE);


        // true means only that the request was issued, not that the user granted it.
        return true;
    }

}
