package com.pritanix.commonlibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 运行时权限工具。A permission not granted is "denied" when the system would show a
 * rationale (refused before) and "always denied" otherwise (never asked, or refused for good).
 */
public class PermissionUtils {

    public static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void checkPermission(Activity activity, String permission, OnPermissionListener listener) {
        checkMultiplePermissions(activity, new String[]{permission}, listener);
    }

    public static void checkMultiplePermissions(Activity activity, String[] permissions, OnPermissionListener listener) {
        List<String> denied = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                denied.add(permission);
            } else {
                refused.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            listener.onPermissionDenied(denied.toArray(new String[0]));
        } else if (!refused.isEmpty()) {
            listener.alwaysDenied(refused.toArray(new String[0]));
        } else {
            listener.onPermissionGranted();
        }
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requestMultiplePermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestMultiplePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * After a request for one permission: granted, denied (may ask again) or always denied.
     */
    public static void onRequestPermissionResult(Activity activity, String permission, int[] grantResults, OnPermissionListener listener) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            listener.onPermissionDenied(permission);
        } else {
            listener.alwaysDenied(permission);
        }
    }

    /**
     * After a request for several permissions, by their current state.
     */
    public static void onRequestMultiplePermissionsResult(Activity activity, String[] permissions, OnPermissionListener listener) {
        checkMultiplePermissions(activity, permissions, listener);
    }

    /**
     * Explains which permission is needed and offers the app's settings page.
     */
    public static void goToAppSetting(final Activity activity, String name) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("请在“设置-应用-权限”中开启" + name + "权限")
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnPermissionListener {

        void onPermissionGranted();

        /**
         * Refused before; the system still asks, so an explanation can come first.
         */
        void onPermissionDenied(String... permissions);

        /**
         * Not asked yet or refused for good: the system will not show a rationale.
         */
        void alwaysDenied(String... permissions);
    }
}
