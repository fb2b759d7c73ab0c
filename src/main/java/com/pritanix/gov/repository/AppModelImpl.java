/*
 * Implements AppModel. Each call asks the shared RetrofitClient for a GovApi or UserApi proxy and
 * returns its observable without subscribing to it. Map arguments go through RequestParamsUtils to
 * become request bodies.
 */
package com.pritanix.gov.repository;

import io.reactivex.Observable;

import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.commonlibrary.network.RetrofitClient;
import com.pritanix.commonlibrary.utils.RequestParamsUtils;
import com.pritanix.gov.api.GovApi;
import com.pritanix.gov.api.UserApi;
import com.pritanix.gov.contract.AppContract;
import com.pritanix.gov.data.PermsBean;
import com.pritanix.gov.data.Version;

import java.util.HashMap;
import java.util.List;

public class AppModelImpl implements AppContract.AppModel {


    /**
     * 获取App更新信息
     */
    @Override
    public Observable<BaseResponse<Version>> checkAppUpdate(String type,String version) {
        // Nothing is cached here. Each call fetches an API instance again, and the request goes
        // out only when the caller subscribes.
        return RetrofitClient.getInstance().create(UserApi.class)
                .checkAppUpdate(type,version);
    }

    @Override
    public Observable<BaseResponse<List<PermsBean>>> getPermissions() {
        // Permissions come from GovApi, while the other two methods use UserApi.
        return RetrofitClient.getInstance().create(GovApi.class)
                .getPermissions();
    }

    @Override
    public Observable<BaseResponse> uploadRegistrationId(HashMap<String, Object> body) {
        // The whole map becomes one request body.
        return RetrofitClient.getInstance().create(UserApi.class)
                .uploadRegistrationId(RequestParamsUtils.createRequestBody(body));
    }
}
