/*
 * Turns a parameter map into an OkHttp request body by serialising it to JSON with Gson and
 * tagging it with the UTF-8 JSON media type.
 */
package com.pritanix.commonlibrary.utils;

import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description: 请求参数工具
 */
public class RequestParamsUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The params as a JSON object body.
     */
    public static RequestBody createRequestBody(HashMap<String, Object> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
