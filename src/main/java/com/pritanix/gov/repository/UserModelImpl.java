/*
 * Implements UserModel on UserApi. Each method asks RetrofitClient for a proxy and returns its
 * observable without subscribing to it. Map arguments become POST bodies through
 * RequestParamsUtils, and cancelAccount and logout send GET requests with nothing attached.
 * Requests go out only when the presenter subscribes.
 */
package com.pritanix.gov.repository;

import io.reactivex.Observable;

import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.commonlibrary.network.RetrofitClient;
import com.pritanix.commonlibrary.utils.RequestParamsUtils;
import com.pritanix.gov.api.UserApi;
import com.pritanix.gov.contract.UserContract;

import java.util.HashMap;

/**
 * 用户接口
 */
public class UserModelImpl implements UserContract.UserModel {


    /**
     * 添加反馈
     */
    @Override
    public Observable<BaseResponse> addFeedback(HashMap<String,Object> body) {
        // The feedback map becomes the body posted to app1/feedback/add.
        return RetrofitClient.getInstance().create(UserApi.class)
                .addFeedback(RequestParamsUtils.createRequestBody(body));
    }


    /**
     * 修改新密码
     */
    @Override
    public Observable<BaseResponse> resetPassword(HashMap<String, Object> body) {
        // Goes to auth/user/resetPwd, not to the login/updatePassword or common/changePassword
        // endpoints that UserApi also declares.
        return RetrofitClient.getInstance().create(UserApi.class).resetPassword(RequestParamsUtils.createRequestBody(body));
    }

    @Override
    public Observable<BaseResponse> resetEmail(HashMap<String, Object> body) {
        // The map is posted to auth/user/resetEmail. Which fields it needs is decided by the
        // caller.
        return RetrofitClient.getInstance().create(UserApi.class)
                .resetEmail(RequestParamsUtils.createRequestBody(body));
    }

    @Override
    public Observable<BaseResponse> resetPhone(HashMap<String, Object> body) {
        // Posts to auth/user/resetPhone, which is a different endpoint from changePhoneCaptcha,
        // the one that sends the captcha.
        return RetrofitClient.getInstance().create(UserApi.class)
                .resetPhone(RequestParamsUtils.createRequestBody(body));
    }

    @Override
    public Observable<BaseResponse> changePhoneCaptcha(HashMap<String, Object> body) {
        // Posts to auth/user/captchaChangePhone to request a code for changing the phone number.
        return RetrofitClient.getInstance().create(UserApi.class)
                .changePhoneCaptcha(RequestParamsUtils.createRequestBody(body));
    }

    @Override
    public Observable<BaseResponse> cancelAccount() {
        // Sends a GET with no parameters to auth/user/cancelAccount.
        return RetrofitClient.getInstance().create(UserApi.class).cancelAccount();
    }

    @Override
    public Observable<BaseResponse> logout() {
        // Sends a GET with no parameters to auth/user/logout.
        return RetrofitClient.getInstance().create(UserApi.class).logout();
    }

}
