/*
 * Groups the view, model and presenter interfaces for app-wide tasks: loading permissions,
 * checking for an update and uploading the push registration id. A presenter calls the AppModel
 * observables and passes results to AppView through onPermissionsLoaded or onUpdateChecked.
 * Registration id upload has no view callback.
 */
package com.pritanix.gov.contract;

import io.reactivex.Observable;

import com.pritanix.commonlibrary.base.BaseModel;
import com.pritanix.commonlibrary.base.BaseView;
import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.gov.data.PermsBean;
import com.pritanix.gov.data.Version;

import java.util.HashMap;
import java.util.List;

/**
 * app相关契约类
 */
public interface AppContract {

    interface AppView extends BaseView {
        void onPermissionsLoaded(List<PermsBean> list);
        void onUpdateChecked(Version version);
    }

    interface AppModel extends BaseModel {
        Observable<BaseResponse<List<PermsBean>>> getPermissions();

        Observable<BaseResponse<Version>> checkAppUpdate(String type,String version);

        /**
         * The map holds the request fields, and AppModelImpl turns it into a request body.
         */
        Observable<BaseResponse> uploadRegistrationId(HashMap<String,Object>  params);
    }

    interface AppPresenter {
        void uploadRegistrationId(HashMap<String,Object>  params);
        void checkUpdate(String type,String version);
        void loadPermissions();
    }

}
