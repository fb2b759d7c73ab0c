package com.pritanix.commonlibrary.base;

import android.content.Context;

/**
 * Description: 全局Context
 */
public class AppContext {

    /**
     * The application, set when BaseApplication.onCreate runs.
     */
    public static Context getContext() {
        return BaseApplication.getInstance();
    }
}
