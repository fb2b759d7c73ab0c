package com.pritanix.gov.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Holds the screen metrics, read once from the application context in App.onCreate.
 */
public class DisplayUtil {

    private static DisplayUtil instance;
    private DisplayMetrics metrics;

    public static synchronized DisplayUtil getInstance() {
        if (instance == null) {
            instance = new DisplayUtil();
        }
        return instance;
    }

    public void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }
}
