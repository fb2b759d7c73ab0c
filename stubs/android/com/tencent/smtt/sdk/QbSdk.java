/*
 * Stand-in for Tencent X5 (TBS) QbSdk. The real SDK downloads the X5 core from Tencent's servers,
 * which no run here may reach; without that core it reports the core done and the X5 view not
 * loaded, and WebViews use the system WebView. This one does the same, on the main looper.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }
}
