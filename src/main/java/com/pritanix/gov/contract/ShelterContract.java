/*
 * Groups the model, presenter and view interfaces for shelter features: listing nearby shelters,
 * searching them by name, reporting location and calling a contact. Model methods return RxJava
 * observables of BaseResponse, and the view receives shelter lists or the raw call response.
 */
package com.pritanix.gov.contract;

import io.reactivex.Observable;

import com.pritanix.commonlibrary.base.BaseModel;
import com.pritanix.commonlibrary.base.BaseView;
import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.gov.data.ShelterItem;

import java.util.HashMap;
import java.util.List;

public interface ShelterContract {

    interface ShelterModel extends BaseModel {
        /**
         * The coordinate string is placed as a path segment of the request, so its format must
         * match what the server's path expects.
         */
        Observable<BaseResponse<List<ShelterItem>>> getAroundShelters(String coordinate);
        Observable<BaseResponse> callContact(HashMap<String, Object> param);
        Observable<BaseResponse<List<ShelterItem>>> searchShelters(String  name);
    }

    interface ShelterPresenter {
        void loadAroundShelters(String coordinate);
        /**
         * Longitude, latitude and location text are all passed as strings.
         */
        void uploadLocation(String lon, String lat, String location);
        void searchShelters(String  name);
    }

    interface ShelterView extends BaseView {
        void showAroundShelters(List<ShelterItem> list);
        void showSearchResults(List<ShelterItem> list);
        /**
         * Receives the whole BaseResponse, so the view must check success itself.
         */
        void onContactCalled(BaseResponse baseResponse);
    }
}
