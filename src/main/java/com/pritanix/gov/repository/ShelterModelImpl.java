/*
 * Implements ShelterModel on GovApi. Each method gets a proxy from RetrofitClient and returns the
 * observable without subscribing to it. Lookups pass their string straight into the URL path, and
 * contact calls send a map turned into a body.
 */
package com.pritanix.gov.repository;

import io.reactivex.Observable;

import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.commonlibrary.network.RetrofitClient;
import com.pritanix.commonlibrary.utils.RequestParamsUtils;
import com.pritanix.gov.api.GovApi;
import com.pritanix.gov.contract.ShelterContract;
import com.pritanix.gov.data.ShelterItem;

import java.util.HashMap;
import java.util.List;

public class ShelterModelImpl implements ShelterContract.ShelterModel {
    @Override
    public Observable<BaseResponse<List<ShelterItem>>> getAroundShelters(String coordinate) {
        // The coordinate goes unchanged into {coordinate}, and Retrofit URL-encodes path values by
        // default.
        return RetrofitClient.getInstance().create(GovApi.class)
                .getAroundShelters(coordinate);
    }

    @Override
    public Observable<BaseResponse<List<ShelterItem>>> searchShelters(String name) {
        // The search name becomes a path segment, so a name containing "/" is encoded rather than
        // splitting the path.
        return RetrofitClient.getInstance().create(GovApi.class)
                .searchShelters(name);
    }

    @Override
    public Observable<BaseResponse> callContact(HashMap<String, Object> param) {
        // Every entry in the map becomes a body field of the POST to app1/contact/call.
        return RetrofitClient.getInstance().create(GovApi.class)
                .callContact(RequestParamsUtils.createRequestBody(param));
    }


}
