package com.pritanix.gov.api;

import b.a.ab;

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
    ab<BaseResponse> sendSms(@Body RequestBody body);

    /**
     * 验证短信验证码
     */
    @POST("common/checkSms")
    ab<BaseResponse> checkSms(@Body RequestBody body);

    /**
     * 设置新密码
     */
    @POST("common/changePassword")
    ab<BaseResponse> changePassword(@Body RequestBody body);

    /**
     * 注册
     */
    @POST("login/register")
    ab<BaseResponse<LoginInfo>> register(@Body RequestBody body);


    /**
     * 编辑个人信息
     */
    @POST("common/editPersonal")
    ab<BaseResponse<LoginInfo>> editPersonal(@Body RequestBody body);


    /**
     * 登录
     */
    @POST("login/login")
    ab<BaseResponse<LoginInfo>> login(@Body RequestBody body);

    /**
     * 获取用户信息
     */
    @POST("common/getUserInfo")
    ab<BaseResponse<LoginInfo>> getUserInfo(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("login/updatePassword")
    ab<BaseResponse> updatePassword(@Body RequestBody body);

    /**
     * 版本检测
     */
    @POST("index/versionCheck")
    ab<BaseResponse<Version>> checkVersion(@Body RequestBody body);


    /**
     * 上传registrationId
     */
    @POST("auth/user/registrationId")
    ab<BaseResponse> uploadRegistrationId(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("auth/user/resetPwd")
    ab<BaseResponse> resetPassword(@Body RequestBody body);


    /**
     * 绑定邮箱
     */
    @POST("auth/user/resetEmail")
    ab<BaseResponse> resetEmail(@Body RequestBody body);

    /**
     * 绑定手机号
     */
    @POST("auth/user/resetPhone")
    ab<BaseResponse> resetPhone(@Body RequestBody body);

    /**
     * 发送修改手机号的验证码
     */
    @POST("auth/user/captchaChangePhone")
    ab<BaseResponse> changePhoneCaptcha(@Body RequestBody body);

    /**
     * Neither call takes arguments or sends a body.
     */
    @GET("auth/user/logout")
    ab<BaseResponse>  logout();

    @GET("auth/user/cancelAccount")
    ab<BaseResponse> cancelAccount();

    /**
     * The body is built from a parameter map in the model layer.
     */
    @POST("app1/feedback/add")
    ab<BaseResponse> addFeedback(@Body RequestBody parasms);

    /**
     * Retrofit adds type and version as query parameters, for example type "a" and version "1.0.6"
     * request app/version/update?t=a&v=1.0.6. A null argument drops that parameter.
     */
    @GET("app/version/update")
    ab<BaseResponse<Version>> checkAppUpdate(@Query("t")String type, @Query("v")String version);
}
