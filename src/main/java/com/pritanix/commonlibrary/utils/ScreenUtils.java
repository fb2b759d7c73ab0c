/*
 * Reports the display's width and height in pixels, both read from the same display metrics of the
 * given context's resources.
 */
package com.pritanix.commonlibrary.utils;

import android.content.Context;

/**
 * Description: 屏幕尺寸工具，单位px
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
