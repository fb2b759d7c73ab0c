/*
 * Handles app-level requests to the app model: an update check for a type and version, loading the
 * permission list, and uploading a registration id. Each uses the same guarded pipeline:
 * showLoading, the model call, the scheduler transformer, the view's lifecycle converter, and then
 * an ErrorObserver subclass that routes the response. The update check and the permission load
 * pass their payload to a view callback on success. The registration upload reports to the view
 * only when it fails.
 */
package com.pritanix.gov.presenter;

import com.pritanix.commonlibrary.base.BaseModel;
import com.pritanix.commonlibrary.base.BasePresenter;
import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.commonlibrary.response.ErrorObserver;
import com.pritanix.commonlibrary.response.SchedulerUtils;
import com.pritanix.gov.data.PermsBean;
import com.pritanix.gov.data.Version;
import com.pritanix.gov.contract.AppContract;
import com.pritanix.gov.repository.AppModelImpl;

import java.util.HashMap;
import java.util.List;

public class VersionPresenter extends BasePresenter<AppContract.AppView, AppContract.AppModel>
        implements AppContract.AppPresenter {
    /**
     * Delegates to createAppModel, the override point for supplying another AppModel.
     */
    @Override
    protected AppContract.AppModel createModel() {
        return createAppModel();
    }

    protected AppContract.AppModel createAppModel() {
        return new AppModelImpl();
    }


    @Override
    public void checkUpdate(String type, String version) {
        if (getView() == null) return;
        getView().showLoading();
        // type and version are passed straight to checkAppUpdate; nothing is validated here.
        getModel().checkAppUpdate(type, version)
                .compose(SchedulerUtils.<BaseResponse<Version>>schedulerTransformer())
                .as(getView().bindLifecycle())
                .subscribe(new ErrorObserver(getView()) {
                    @Override
                    public void onNext(Object t) {
                        // The cast matches BaseResponse<Version>, the element type named in the
                        // transformer.
                        handleResponse((BaseResponse<Version>) t);
                    }

                    public void handleResponse(BaseResponse<Version> response) {
                        super.onNext(response);
                        if (response != null && response.isSuccess()){
                            // The Version from getData() is passed on unchecked, so a null payload
                            // reaches onUpdateChecked as is.
                            getView().onUpdateChecked(response.getData());
                        } else {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void loadPermissions() {
        if (getView() == null) return;
        getView().showLoading();
        // The stream is typed BaseResponse<List<PermsBean>> both here and in the cast below.
        getModel().getPermissions()
                .compose(SchedulerUtils.<BaseResponse<List<PermsBean>>>schedulerTransformer())
                .as(getView().bindLifecycle())
                .subscribe(new ErrorObserver(getView()) {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((BaseResponse<List<PermsBean>>) t);
                    }

                    public void handleResponse(BaseResponse<List<PermsBean>> response) {
                        super.onNext(response);
                        if (response != null && response.isSuccess()){
                            // The payload is taken from getPerms() rather than getData().
                            // onPermissionsLoaded receives that value unchanged.
                            getView().onPermissionsLoaded(response.getPerms());
                        } else {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void uploadRegistrationId(HashMap<String, Object> params) {
        if (getView() == null) return;
        getView().showLoading();
        // params reaches the model unchanged, and the presenter keeps no reference to it.
        getModel().uploadRegistrationId(params)
                .compose(SchedulerUtils.<BaseResponse>schedulerTransformer())
                .as(getView().bindLifecycle())
                .subscribe(new ErrorObserver(getView()) {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((BaseResponse) t);
                    }

                    public void handleResponse(BaseResponse response) {
                        // As in every handler here, super.onNext runs first. With the inverted
                        // test below, a successful response ends right after it, with no view
                        // call.
                        super.onNext(response);
                        // Only a failed upload is reported to the view.
                        if (response == null || !response.isSuccess()) {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }
}
