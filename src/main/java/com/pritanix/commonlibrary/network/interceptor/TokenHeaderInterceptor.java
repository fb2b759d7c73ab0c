/*
 * Adds an auth header and a version header to requests whose URL contains app1 or auth, using the
 * token stored in SP.
 */
package com.pritanix.commonlibrary.network.interceptor;

import android.text.TextUtils;

import com.pritanix.commonlibrary.base.AppContext;
import com.pritanix.commonlibrary.utils.SP;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenHeaderInterceptor implements Interceptor {

    private String version = "100000";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Reads the key "token", the same key that RequestParamsInterceptor reads.
        String token = SP.getInstance(AppContext.getContext())
                .getString("token");
        String url = request.url().toString();
        // The token is read on every request, so a newly stored token applies at once. An empty or
        // missing token, or a non-matching URL, sends the request unchanged.
        if (TextUtils.isEmpty(token) || !isAuthUrl(url)) {
            return chain.proceed(request);
        }

        // header() replaces any existing value; with token abc the auth header becomes EQ abc.
        Request.Builder builder = chain.request()
                .newBuilder()
                .header("EQ-QUTH","EQ "+token)
                .header("version",version);

        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

    /**
     * A plain substring test on the full URL, so any host, path or query containing app1 or auth
     * matches.
     */
    private boolean isAuthUrl(String url) {
        return (url.contains("app1") || url.contains("auth"));
    }
}
