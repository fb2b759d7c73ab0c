/*
 * Adds a shared set of parameters to outgoing POST and GET requests, except on a few login and
 * registration URLs. The defaults are version, token and userId. intercept calls processRequest,
 * which chooses by method: addParamsToBody rebuilds POST bodies by body type (form, multipart, or
 * anything else treated as JSON), and addParamsToUrl appends query pairs to GET URLs. The
 * parameter map is shared state guarded by the instance lock; setParams and putParam change it,
 * and intercept holds the same lock for the whole call. After the response arrives, a peeked copy
 * of its body is read as text.
 */
package com.pritanix.commonlibrary.network.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pritanix.commonlibrary.base.AppContext;
import com.pritanix.commonlibrary.utils.SP;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;

public class RequestParamsInterceptor implements Interceptor {
    private String lastUrl;
    private Map<String, String> params;
    private String lastResult;
    private String lastParams;
    // 版本号
    private String version = "1000000";
    private String token;
    private String userId;

    /**
     * Token and user id are read from SP only here, so values stored later reach requests only if
     * putParam or setParams replaces them.
     */
    public RequestParamsInterceptor() {
        token = SP.getInstance(AppContext.getContext())
                .getString("token");
        userId = SP.getInstance(AppContext.getContext())
                .getString("user_user_id");
        putParam("version", version);
        putParam("token", token);
        putParam("userId", userId);
    }

    /**
     * Replaces the whole map, so the constructor's version, token and userId entries are dropped
     * unless the new map contains them; a null argument leaves the current map as it is.
     */
    public synchronized void setParams(Map<String, String> params) {
        if (params == null) return;

        if (this.params != null) {
            this.params.clear();
        } else {
            this.params = new HashMap<>();
        }

        for (String key : params.keySet()) {
            this.params.put(key, params.get(key));
        }
    }

    /**
     * Adds or overwrites one key without touching the others.
     */
    public synchronized void putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    /**
     * synchronized holds the instance lock across chain.proceed, so requests through one instance
     * run one at a time and see a stable map.
     */
    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request newRequest = processRequest(originRequest);
        // query(null) strips the query string, so GET parameters such as token stay out of this
        // log line.
        Log.e("request","url: "+ newRequest.url().newBuilder().query(null).build());
        Response response = chain.proceed(newRequest);
        //可以打印response返回的具体数据
		
        try{

            Charset charset = Charset.forName("UTF-8");
            // peekBody buffers a copy of the body, so the response returned below can still be
            // read by the caller.
            ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);
            InputStreamReader isReader = new InputStreamReader(responseBody.byteStream(),charset);
            BufferedReader bufReader = new BufferedReader(isReader);
            StringBuilder buffer = new StringBuilder();
            String line = bufReader.readLine();
            // readLine drops line terminators, so the lines are joined with no separator.
            while (line != null) {
                buffer.append(line);
                line = bufReader.readLine();
            }
            lastResult = new String(buffer);
        }catch (Exception ex){
            ex.printStackTrace();
            Log.e(ex.getMessage(), ex.toString());
        }
        Log.e("request","url: "+ newRequest.url().newBuilder().query(null).build());
        return response;
    }



    /**
     * Serializes a body into an okio Buffer, then copies it out in 4096-byte chunks into one byte
     * array.
     */
    public static byte[] toBytes(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        InputStream in = buffer.inputStream();
        ByteArrayOutputStream bos =  new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while(-1 != (len = in.read(buf))) {
            bos.write(buf,0,len);
        }
        return bos.toByteArray();
    }

    private Request processRequest(Request request) throws IOException {
        // Only POST and GET are rewritten; other methods and the URLs excluded by needsParams pass
        // through with their parameters untouched.
        if (needsParams(request.url().toString())) {
            if ("POST".equals(request.method())) {
                request = addParamsToBody(request);
            } else if ("GET".equals(request.method())) {
                request = addParamsToUrl(request);
            }
        }
        lastUrl = request.url().toString();
        return request;
    }


    private Request addParamsToBody(Request request) {

        Map<String, String> urlParams = new HashMap<>();
        RequestBody requestBody = request.body();
        assert requestBody != null;
        // The original fields are copied first and the shared params appended after them;
        // FormBody.Builder.add appends, so a key already in the form is sent twice.
        if (requestBody instanceof FormBody) {

            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();

            int formLength = formBody == null ? 0 : formBody.size();
            for (int i = 0; i < formLength; i++) {
                bodyBuilder.add(formBody.name(i), formBody.value(i));
                urlParams.put(formBody.name(i), formBody.value(i));
            }

            // append params
            if (params != null && params.size() > 0) {
                // 上传的参数值做日志输出
                urlParams.putAll(params);
                for (String key : params.keySet()) {
                    bodyBuilder.add(key, params.get(key));
                }
            }

            requestBody = bodyBuilder.build();
        } else if (requestBody instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) request.body();
            // The fresh builder keeps the original multipart type, and the shared params become
            // form-data parts placed before all original parts.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            if (multipartBody != null) {
                builder.setType(multipartBody.type());

                // append params
                if (params != null && params.size() > 0) {
                    // 上传的参数值做日志输出
                    urlParams.putAll(params);
                    for (String key : params.keySet()) {
                        builder.addFormDataPart(key, params.get(key));
                    }
                }
                // 添加图片文件
                for (int i = 0; i < multipartBody.size(); i++) {
                    MultipartBody.Part part = multipartBody.part(i);
                    builder.addPart(part);
                    // 拿到参数Name Value
                    if (part.body().contentType() == null) {
                        // Content-Disposition: form-data; name="img_bill"
                        // 如果图片流解析出来的名称不为空
                        try {
                            String bodyStr = bodyToString(multipartBody.part(i).body());
                            Headers headers = part.headers();
                            if (!TextUtils.isEmpty(bodyStr) && headers != null) {
                                Set<String> names = headers.names();
                                for (Iterator<String> iterator = names.iterator(); iterator.hasNext(); ) {
                                    String next = iterator.next();
                                    String value = headers.get(next);
                                    if (!TextUtils.isEmpty(value)) {
                                        if ((value.split("name=\"")).length == 2) {
                                            urlParams.put((value.split("name=\"")[1].split("\"")[0]), bodyStr);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            requestBody = builder.build();
        } else {
            // Any other body is treated as a JSON object. A length of 0 starts from {}, while an
            // unknown length (-1) goes to the parse path. json.put overwrites keys that clash with
            // the shared params. If reading or parsing fails, the exception is caught and the
            // original body is sent unchanged.
            try {
                JSONObject json;
                if (requestBody.contentLength() == 0) {
                    json = new JSONObject();
                } else {
                    String jsonStr = bodyToString(requestBody);
                    json = new JSONObject(jsonStr);
                }
                if (params != null && params.size() > 0) {
                    for (String key : params.keySet()) {
                        json.put(key, params.get(key));
                    }
                }
                // Keeps the original content type and re-encodes the body from json.toString().
                requestBody = RequestBody.create(requestBody.contentType(), json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lastParams = bodyToString(requestBody);
        // Keeps the method and swaps in only the rebuilt body.
        request = request.newBuilder()
                .method(request.method(), requestBody)
                .build();

        return request;
    }

    /**
     * An IOException is swallowed, so the result holds whatever was written before the failure;
     * bytes are always decoded as UTF-8, whatever the body's content type.
     */
    private String bodyToString(final RequestBody request) {
        final Buffer buffer = new Buffer();
        try {
            request.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.readUtf8();
    }

    private Request addParamsToUrl(Request request) {
        if (params == null || params.size() == 0) {
            return request;
        }

        String url = request.url().toString();
        int index = url.lastIndexOf("?");
        StringBuilder builder = new StringBuilder(url);
        if (index == -1) {
            builder.append("?");
        }
        for (String key : params.keySet()) {
            builder.append("&");
            builder.append(key);
            builder.append("=");
            builder.append(Uri.encode(params.get(key)));
        }

        return request.newBuilder().url(builder.toString()).build();
    }

    /**
     * Returns false, skipping parameters, when the full URL, query included, contains any of these
     * six fragments.
     */
    private boolean needsParams(String url) {
        return !(url.contains("login/in") || url.contains("register/config")
                || url.contains("login/register") || url.contains("common/sendMsg")
                || url.contains("common/getImageCode") || url.contains("register/reg"));
    }


}
