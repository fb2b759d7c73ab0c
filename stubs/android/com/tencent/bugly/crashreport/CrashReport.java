/*
 * Stand-in for Tencent Bugly's CrashReport. The real SDK sends crash reports to Bugly's server,
 * which no run here may reach; this one keeps the app id and user data for this process only.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static String appId;
    private static final Map<String, String> userData = new HashMap<>();

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }
}
