/*
 * Forwards each line from OkHttp's HttpLoggingInterceptor to LogUtils.e under the tag "okhttp".
 */
package com.pritanix.commonlibrary.network.interceptor;

import com.pritanix.commonlibrary.utils.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        LogUtils.e("okhttp",message);
    }
}
