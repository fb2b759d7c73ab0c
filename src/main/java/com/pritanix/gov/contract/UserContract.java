/*
 * Groups the view, model and presenter interfaces for account maintenance: feedback, password,
 * email and phone resets, phone-change captcha, logout and account cancellation. Each presenter
 * method matches one model observable and one view callback. Map arguments are request fields that
 * the model turns into a body.
 */
package com.pritanix.gov.contract;

import io.reactivex.Observable;

import com.pritanix.commonlibrary.base.BaseModel;
import com.pritanix.commonlibrary.base.BaseView;
import com.pritanix.commonlibrary.bean.BaseResponse;

import java.util.HashMap;

/**
 * 用户相关契约类
 */
public interface UserContract {

    /**
     * Every callback takes no arguments, so the view learns only that an action finished and gets
     * no data back.
     */
    interface UserView extends BaseView {
        void onAddFeedback();
        void onResetPassword();
        void onResetEmail();
        void onResetPhone();
        void onChangePhoneCaptcha();
        void onCancelAccount();
        void onLogout();
    }

/**
 * UserModelImpl implements this. Map-based methods send their maps as POST bodies, while
 * cancelAccount and logout send GET requests with no body.
 */
public interface UserModel extends BaseModel {
    Observable<BaseResponse> cancelAccount();

    Observable<BaseResponse> addFeedback(HashMap<String,Object>  params);
    Observable<BaseResponse> logout();
    Observable<BaseResponse> resetPassword(HashMap<String, Object> body);

    Observable<BaseResponse> resetEmail(HashMap<String, Object> body);

    Observable<BaseResponse> resetPhone(HashMap<String, Object> body);

    Observable<BaseResponse> changePhoneCaptcha(HashMap<String, Object> body);
}

    /**
     * cancelAccount and logout take no arguments, matching their model methods.
     */
    interface UserPresenter {
        void addFeedback(HashMap<String,Object>  params);
        void cancelAccount();
        void resetPassword(HashMap<String, Object> body);

        void resetEmail(HashMap<String, Object> body);

        void resetPhone(HashMap<String, Object> body);

        void changePhoneCaptcha(HashMap<String, Object> body);
        void logout();
    }
}
