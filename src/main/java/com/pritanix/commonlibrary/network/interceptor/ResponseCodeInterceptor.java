/*
 * Fails a call before the caller sees it when the JSON body can't be read as BaseResponse or
 * reports code 401. The whole body is buffered and decoded from a snapshot, which leaves the
 * buffer unconsumed so the returned response can still be read downstream.
 */
package com.pritanix.commonlibrary.network.interceptor;

import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.commonlibrary.error.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class ResponseCodeInterceptor implements Interceptor {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // request(Long.MAX_VALUE) loads the entire body into the source's buffer.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8_CHARSET;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // The charset comes from the Content-Type header, falling back to UTF-8 when it is
            // absent or names none.
            charset = contentType.charset(charset);
        }
        String bodyString = buffer.snapshot().string(charset);
        Gson gson = new Gson();
        BaseResponse baseResponse;
        try {
            baseResponse = gson.fromJson(bodyString, BaseResponse.class);
        } catch (JsonParseException e) {
            baseResponse = null;
        }
        // Gson returns null for an empty body and throws JsonParseException for malformed JSON;
        // both cases end here as an IOException.
        if (baseResponse == null) {
            //数据解析错误
            throw new IOException("解析错误： " + response.body().string());
        } else {
            int code = baseResponse.getCode();
            // Only 401 is acted on, and the response is closed before ApiException is thrown;
            // every other code passes through unchanged.
            if(code == 401) {
                response.close();
                throw new ApiException(code, "登录信息过期，请重新登录");
            }
        }
        return response;
    }


}
