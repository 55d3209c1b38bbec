/*
 * Collects the entries of PERMISSIONS that PkgUtil reports as denied and requests only those, all
 * in one system request with request code 1. The user's answer arrives in the activity's
 * onRequestPermissionsResult.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.util;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the dangerous permissions of the manifest that are not granted yet.
 */
public class PermissionChecker {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};
    private Activity mActivity;

    public PermissionChecker(Activity activity) {
        this.mActivity = activity;
    }

    public void checkPermission() {
        List<String> lacks = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (PkgUtil.lacksPermission(mActivity, permission)) {
                lacks.add(permission);
            }
        }
        // When all four are already granted, no request is made, so calling this on every start
        // shows nothing extra.
        if (!lacks.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity, lacks.toArray(new String[0]), 1);
        }
    }
}
