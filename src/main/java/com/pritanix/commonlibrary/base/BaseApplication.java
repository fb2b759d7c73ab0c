/*
 * Stores the running Application in a static field during onCreate so code without a Context can
 * reach it via getInstance, which returns null before onCreate.
 */
package com.pritanix.commonlibrary.base;

import android.app.Application;

/**
 * Description: 应用全局配置
 */
public class BaseApplication extends Application {

    public static boolean debuggable = true;

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }



    /**
     * 获取application
     *
     * @return
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public void setInstance(BaseApplication application) {
        instance = application;
    }

}
