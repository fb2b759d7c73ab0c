package com.pritanix.commonlibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pritanix.commonlibrary.base.AppContext;

/**
 * Description: Toast工具，新的提示替换正在显示的提示
 */
public class ToastUtils {

    private static Toast toast;

    /**
     * May be called from any thread; the toast is shown on the main thread.
     */
    public static void showToast(final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showToast(msg));
            return;
        }
        cancel();
        toast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
