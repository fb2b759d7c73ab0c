/*
 * Passes each request to the next interceptor unchanged and returns its response, so it can fill a
 * chain slot with no effect.
 */
package com.pritanix.commonlibrary.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/*
 *  Description: 直接返回上一个拦截的request
 */
public class PassThroughInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
