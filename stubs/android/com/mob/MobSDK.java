// Stand-in for MobSDK (com.mob), the base of ShareSDK: keeps the app's context and keys.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static boolean policyGranted;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
        MobSDK.appKey = appKey;
        MobSDK.appSecret = appSecret;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The user's answer to the privacy policy. The real SDK reports it to its server with a
     * callback; the app passes none, and this stand-in keeps the answer.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
