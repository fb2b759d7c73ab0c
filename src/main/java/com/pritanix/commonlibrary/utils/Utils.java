package com.pritanix.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.WindowManager;

import java.io.File;
import java.util.Locale;

/**
 * Description: 通用工具
 */
public class Utils {

    private static long lastTime = -1;

    /**
     * Guards against repeated clicks: true when a second has passed since the last call.
     */
    public static boolean checkTime() {
        return checkTime(1000);
    }

    /**
     * True on the first call, when at least ms milliseconds have passed since the last call, and
     * when the clock reads earlier than the last call (a restarted clock); every call restarts the
     * interval.
     */
    public static boolean checkTime(long ms) {
        long now = SystemClock.elapsedRealtime();
        boolean passed = lastTime < 0 || now - lastTime >= ms || now < lastTime;
        lastTime = now;
        return passed;
    }

    /**
     * Distance in metres between two points given in degrees.
     */
    public static double distance(double lat1, double lat2, double lon1, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * True when the folder exists or could be made.
     */
    public static boolean isFolderExists(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Deletes everything under path, and path itself when deleteThisPath is true.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * Opens the system installer for the APK file.
     */
    public static void doInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProviderUtils.getUriForFile(context, file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Free space on the external storage in MB.
     */
    public static long getAvaiableSpace() {
        return new File(getSDCardAbsolutePath()).getUsableSpace() / (1024 * 1024);
    }

    /**
     * For example 1572864 gives "1.50MB".
     */
    public static String getBytesToMBString(long bytes) {
        return String.format(Locale.CHINA, "%.2fMB", bytes / 1024f / 1024f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The external storage root, ending with "/".
     */
    public static String getSDCardAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /**
     * Asks the media scanner to add the saved image to the gallery.
     */
    public static void scanPhotos(String filePath, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }

    /**
     * "¥" followed by the amount, the symbol drawn in the given text appearance.
     */
    public static SpannableStringBuilder getAmoutStyle(Context context, String amount, int style) {
        SpannableStringBuilder builder = new SpannableStringBuilder("¥" + amount);
        builder.setSpan(new TextAppearanceSpan(context, style), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The amount with two decimals, for example 12.5 gives "12.50".
     */
    public static String getMoney(Context context, double amount) {
        return String.format(Locale.CHINA, "%.2f", amount);
    }

    /**
     * Sets the window's alpha: below 1 dims the activity behind a popup, 1 restores it.
     */
    public static void darkenBackgroud(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }
}
