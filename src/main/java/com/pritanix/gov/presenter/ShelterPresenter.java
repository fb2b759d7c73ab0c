/*
 * Requests shelter data from the shelter model and delivers it to the view. It covers nearby
 * shelters for a coordinate string, search results for a query, and a location report sent through
 * the model's callContact. Each method checks that a view is attached, shows loading, and sends
 * one request through the shared scheduler transformer and the view's lifecycle converter. An
 * ErrorObserver subclass then sends a successful response's payload to a view method and any other
 * response's message to showMessage.
 */
package com.pritanix.gov.presenter;

import com.pritanix.commonlibrary.base.BaseModel;
import com.pritanix.commonlibrary.base.BasePresenter;
import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.commonlibrary.response.ErrorObserver;
import com.pritanix.commonlibrary.response.SchedulerUtils;
import com.pritanix.gov.data.ShelterItem;
import com.pritanix.gov.contract.ShelterContract;
import com.pritanix.gov.repository.ShelterModelImpl;

import java.util.HashMap;
import java.util.List;

public class ShelterPresenter extends BasePresenter<ShelterContract.ShelterView, ShelterContract.ShelterModel>
        implements ShelterContract.ShelterPresenter {

    /**
     * Delegates to createShelterModel, so subclasses replace the model by overriding only that
     * method.
     */
    @Override
    protected ShelterContract.ShelterModel createModel() {
        return createShelterModel();
    }

    protected ShelterContract.ShelterModel createShelterModel() {
        return new ShelterModelImpl();
    }

    @Override
    public void loadAroundShelters(String coordinate) {
        if (getView() == null) return;
        getView().showLoading();
        // coordinate is passed through as one string; it is not parsed or checked here.
        getModel().getAroundShelters(coordinate)
                .compose(SchedulerUtils.<BaseResponse<List<ShelterItem>>>schedulerTransformer())
                .as(getView().bindLifecycle())
                .subscribe(new ErrorObserver(getView()) {
                    @Override
                    public void onNext(Object t) {
                        // The unchecked cast assumes the stream emits
                        // BaseResponse<List<ShelterItem>>, matching the transformer's type
                        // argument.
                        handleResponse((BaseResponse<List<ShelterItem>>) t);
                    }

                    public void handleResponse(BaseResponse<List<ShelterItem>> response) {
                        super.onNext(response);

                        if (response != null && response.isSuccess()) {
                            // getData() is handed on as returned, with no null or empty check in
                            // this presenter.
                            getView().showAroundShelters(response.getData());
                        } else {
                            getView().showMessage(response.getMsg());
                        }

                    }
                });
    }

    @Override
    public void searchShelters(String query) {
        if (getView() == null) return;
        getView().showLoading();
        getModel().searchShelters(query)
                .compose(SchedulerUtils.<BaseResponse<List<ShelterItem>>>schedulerTransformer())
                .as(getView().bindLifecycle())
                .subscribe(new ErrorObserver(getView()) {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((BaseResponse<List<ShelterItem>>) t);
                    }

                    public void handleResponse(BaseResponse<List<ShelterItem>> response) {
                        super.onNext(response);
                        if (response != null && response.isSuccess()) {
                            // Results go to showSearchResults, a different view method from
                            // showAroundShelters, with the payload passed unchecked in the same
                            // way.
                            getView().showSearchResults(response.getData());
                        } else {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void uploadLocation(String lon, String lat, String location) {
        if (getView() == null) return;
        // Builds the request body from the three strings under the keys lon, lat and location. For
        // example, uploadLocation("116.40", "39.90", "gate") sends {lon=116.40, lat=39.90,
        // location=gate}. Values are stored as given, null included, since HashMap accepts null
        // values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("location", location);

        getView().showLoading();
        // The map is built after the view guard, so nothing is allocated when no view is attached.
        // It is then sent through the model's callContact method.
        getModel().callContact(params)
                .compose(SchedulerUtils.<BaseResponse>schedulerTransformer())
                .as(getView().bindLifecycle())
                .subscribe(new ErrorObserver(getView()) {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((BaseResponse) t);
                    }

                    public void handleResponse(BaseResponse response) {
                        super.onNext(response);
                        if (response != null && response.isSuccess()) {
                            // Unlike the two list methods, onContactCalled receives the whole
                            // response, not just getData().
                            getView().onContactCalled(response);
                        } else {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }

}
