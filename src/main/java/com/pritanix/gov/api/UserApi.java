/*
 * Declares the Retrofit endpoints for user account work: SMS codes, registration, login, profile,
 * password, email and phone changes, version checks, push registration id upload, logout, account
 * cancellation and feedback. Each method returns an RxJava Observable that sends the HTTP request
 * when subscribed. POST bodies arrive as ready-made RequestBody objects, and replies come wrapped
 * in BaseResponse, typed with LoginInfo or Version where a payload is expected. Paths are relative
 * to the base URL of the Retrofit instance that creates the proxy.
 */
package com.pritanix.gov.api;

import io.reactivex.Observable;

import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.gov.data.LoginInfo;
import com.pritanix.gov.data.Version;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户处理模块相关接口服务类
 */
public interface UserApi {

    /**
     * 发送短信接口
     */
    @POST("common/sendMsg")
    Observable<BaseResponse> sendSms(@Body RequestBody body);

    /**
     * 验证短信验证码
     */
    @POST("common/checkSms")
    Observable<BaseResponse> checkSms(@Body RequestBody body);

    /**
     * 设置新密码
     */
    @POST("common/changePassword")
    Observable<BaseResponse> changePassword(@Body RequestBody body);

    /**
     * 注册
     */
    @POST("login/register")
    Observable<BaseResponse<LoginInfo>> register(@Body RequestBody body);


    /**
     * 编辑个人信息
     */
    @POST("common/editPersonal")
    Observable<BaseResponse<LoginInfo>> editPersonal(@Body RequestBody body);


    /**
     * 登录
     */
    @POST("login/login")
    Observable<BaseResponse<LoginInfo>> login(@Body RequestBody body);

    /**
     * 获取用户信息
     */
    @POST("common/getUserInfo")
    Observable<BaseResponse<LoginInfo>> getUserInfo(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("login/updatePassword")
    Observable<BaseResponse> updatePassword(@Body RequestBody body);

    /**
     * 版本检测
     */
    @POST("index/versionCheck")
    Observable<BaseResponse<Version>> checkVersion(@Body RequestBody body);


    /**
     * 上传registrationId
     */
    @POST("auth/user/registrationId")
    Observable<BaseResponse> uploadRegistrationId(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("auth/user/resetPwd")
    Observable<BaseResponse> resetPassword(@Body RequestBody body);


    /**
     * 绑定邮箱
     */
    @POST("auth/user/resetEmail")
    Observable<BaseResponse> resetEmail(@Body RequestBody body);

    /**
     * 绑定手机号
     */
    @POST("auth/user/resetPhone")
    Observable<BaseResponse> resetPhone(@Body RequestBody body);

    /**
     * 发送修改手机号的验证码
     */
    @POST("auth/user/captchaChangePhone")
    Observable<BaseResponse> changePhoneCaptcha(@Body RequestBody body);

    /**
     * Takes no arguments, so the request carries nothing in its URL or body to say which user is
     * logging out.
     */
    @GET("auth/user/logout")
    Observable<BaseResponse>  logout();

    /**
     * Takes no arguments, and like logout it is sent as a plain GET.
     */
    @GET("auth/user/cancelAccount")
    Observable<BaseResponse> cancelAccount();

    /**
     * Unlike most POSTs here, the body goes to an app1 path. The caller builds the RequestBody.
     */
    @POST("app1/feedback/add")
    Observable<BaseResponse> addFeedback(@Body RequestBody parasms);

    /**
     * Both values become query parameters. For example, type "x" and version "1.0.6" request
     * app/version/update?t=x&v=1.0.6. Retrofit leaves out any query parameter whose value is null.
     */
    @GET("app/version/update")
    Observable<BaseResponse<Version>> checkAppUpdate(@Query("t")String type, @Query("v")String version);
}
