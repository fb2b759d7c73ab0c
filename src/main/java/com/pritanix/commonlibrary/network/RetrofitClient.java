/*
 * Builds one shared OkHttp client with the app's interceptors and hands out Retrofit service
 * proxies over it. The Retrofit instance is rebuilt only when the API base address changes. Both
 * getInstance and create are synchronized, so the lazy singleton and the cached Retrofit are built
 * under a lock.
 */
package com.pritanix.commonlibrary.network;

import com.pritanix.commonlibrary.base.BaseApplication;
import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.network.interceptor.OkHttpLogger;
import com.pritanix.commonlibrary.network.interceptor.RequestParamsInterceptor;
import com.pritanix.commonlibrary.network.interceptor.ResponseCodeInterceptor;
import com.pritanix.commonlibrary.network.interceptor.TokenHeaderInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description: Retrofit客户端，接口地址取ApiUrls.getApiUrl()
 */
public class RetrofitClient {

    private static RetrofitClient instance;

    private final OkHttpClient client;
    private Retrofit retrofit;

    private RetrofitClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new OkHttpLogger());
        // Full request and response bodies are logged only when the app is debuggable; otherwise
        // logging is off.
        logging.setLevel(BaseApplication.debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Interceptors run in the order added, so the logger sees each request after the token and
        // parameter interceptors have changed it.
        client = new OkHttpClient.Builder()
                .addInterceptor(new TokenHeaderInterceptor())
                .addInterceptor(new RequestParamsInterceptor())
                .addInterceptor(new ResponseCodeInterceptor())
                .addInterceptor(logging)
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * The API address is read on every call, so a changed environment applies to the next service.
     */
    public synchronized <T> T create(Class<T> service) {
        String baseUrl = ApiUrls.getApiUrl();
        // While the address is unchanged, the cached instance is reused instead of building
        // converters and call adapters again for each service.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
