package com.pritanix.gov.repository;

import b.a.ab;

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
    public ab<BaseResponse> addFeedback(HashMap<String,Object> body) {
        // The map becomes a RequestBody here, so callers only build plain maps. Each call gets its
        // UserApi from the shared RetrofitClient and keeps no state.
        return RetrofitClient.getInstance().create(UserApi.class)
                .addFeedback(RequestParamsUtils.createRequestBody(body));
    }


    /**
     * 修改新密码
     */
    @Override
    public ab<BaseResponse> resetPassword(HashMap<String, Object> body) {
        // Calls auth/user/resetPwd, not common/changePassword or login/updatePassword.
        return RetrofitClient.getInstance().create(UserApi.class).resetPassword(RequestParamsUtils.createRequestBody(body));
    }

    @Override
    public ab<BaseResponse> resetEmail(HashMap<String, Object> body) {
        return RetrofitClient.getInstance().create(UserApi.class)
                .resetEmail(RequestParamsUtils.createRequestBody(body));
    }

    @Override
    public ab<BaseResponse> resetPhone(HashMap<String, Object> body) {
        return RetrofitClient.getInstance().create(UserApi.class)
                .resetPhone(RequestParamsUtils.createRequestBody(body));
    }

    @Override
    public ab<BaseResponse> changePhoneCaptcha(HashMap<String, Object> body) {
        return RetrofitClient.getInstance().create(UserApi.class)
                .changePhoneCaptcha(RequestParamsUtils.createRequestBody(body));
    }

    @Override
    public ab<BaseResponse> cancelAccount() {
        // cancelAccount and logout send no parameters.
        return RetrofitClient.getInstance().create(UserApi.class).cancelAccount();
    }

    @Override
    public ab<BaseResponse> logout() {
        return RetrofitClient.getInstance().create(UserApi.class).logout();
    }

}
