/*
 * Turns each account action (feedback, password, email and phone changes, the phone captcha,
 * account cancellation and logout) into one request to the user model, and maps the BaseResponse
 * it returns to a view callback. The model comes from createModel, which delegates to
 * createUserModel. The view comes from getView, inherited from BasePresenter. Each request's
 * stream goes through the shared scheduler transformer and the view's lifecycle converter before
 * an ErrorObserver subclass receives the response. The class has no fields, so one call never
 * depends on state left by another within this class.
 */
package com.pritanix.gov.presenter;

import com.pritanix.commonlibrary.base.BaseModel;
import com.pritanix.commonlibrary.base.BasePresenter;
import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.commonlibrary.response.ErrorObserver;
import com.pritanix.commonlibrary.response.SchedulerUtils;
import com.pritanix.gov.contract.UserContract;
import com.pritanix.gov.repository.UserModelImpl;

import java.util.HashMap;

/**
 * Presenter for account actions. Every public method follows one shape: return when no view is
 * attached, show loading, call the model, then pass either success or the server message to the
 * view.
 */
public class InfoPresenter extends BasePresenter<UserContract.UserView, UserContract.UserModel>
        implements UserContract.UserPresenter {

    /**
     * Delegates to createUserModel, so a subclass can swap the model by overriding that narrower
     * hook without touching this BasePresenter override.
     */
    @Override
    protected UserContract.UserModel createModel() {
        return createUserModel();
    }

    /**
     * Builds a new UserModelImpl on each call. Overriding this method is the one place to change
     * the model used by every request below.
     */
    protected UserContract.UserModel createUserModel() {
        return new UserModelImpl();
    }

    @Override
    public void addFeedback(HashMap<String, Object> params) {
        // The guard must come first. showLoading, bindLifecycle and the ErrorObserver constructor
        // all use the view, so a detached presenter would otherwise throw NullPointerException
        // before any request is made.
        if (getView() == null) return;
        getView().showLoading();
        // params goes to the model unchanged, because this presenter neither reads nor alters the
        // map. The transformer's type argument is the raw BaseResponse this call emits.
        // as(bindLifecycle()) converts the stream with the view's converter before subscribe.
        getModel().addFeedback(params)
                .compose(SchedulerUtils.<BaseResponse>schedulerTransformer())
                .as(getView().bindLifecycle())
                .subscribe(new ErrorObserver(getView()) {
                    @Override
                    public void onNext(Object t) {
                        // ErrorObserver's onNext is typed Object, so each item is cast here. The
                        // cast relies on the model call emitting BaseResponse, which the
                        // transformer's type argument also assumes.
                        handleResponse((BaseResponse) t);
                    }

                    public void handleResponse(BaseResponse response) {
                        // super.onNext runs before the branch, so ErrorObserver's own handling of
                        // each item happens ahead of any view callback.
                        super.onNext(response);
                        // Success needs a non-null response whose isSuccess() is true.
                        // onAddFeedback takes no arguments, so nothing from the response body
                        // reaches the view.
                        if (response != null && response.isSuccess()) {
                            getView().onAddFeedback();
                        } else {
                            // On failure the server message is passed to showMessage rather than
                            // to a dedicated error callback.
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void resetPassword(HashMap<String, Object> params) {
        if (getView() == null) return;
        getView().showLoading();
        // Same pipeline as addFeedback; only the model method and the success callback,
        // onResetPassword, differ.
        getModel().resetPassword(params)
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
                            getView().onResetPassword();
                        } else {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void resetEmail(HashMap<String, Object> params) {
        if (getView() == null) return;

        getView().showLoading();
        // Same pipeline again, with resetEmail on the model and onResetEmail on success.
        getModel().resetEmail(params)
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
                            getView().onResetEmail();
                        } else {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void resetPhone(HashMap<String, Object> params) {
        if (getView() == null) return;
        getView().showLoading();
        // Same pipeline, with resetPhone on the model and onResetPhone on success.
        getModel().resetPhone(params)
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
                            getView().onResetPhone();
                        } else {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void changePhoneCaptcha(HashMap<String, Object> params) {
        if (getView() == null) return;
        getView().showLoading();
        // Same pipeline, with changePhoneCaptcha on the model and onChangePhoneCaptcha on success.
        getModel().changePhoneCaptcha(params)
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
                            getView().onChangePhoneCaptcha();
                        } else {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void cancelAccount() {
        if (getView() == null) return;
        getView().showLoading();
        // cancelAccount takes no parameters, so the request carries nothing supplied by this
        // presenter.
        getModel().cancelAccount()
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
                            // Success gives an argument-free onCancelAccount. Any other response
                            // gives its message to showMessage, exactly as in the other account
                            // actions.
                            getView().onCancelAccount();
                        } else {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void logout() {
        if (getView() == null) return;
        getView().showLoading();
        // logout, like cancelAccount, sends no parameters from the presenter and reports success
        // through onLogout.
        getModel().logout()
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
                            getView().onLogout();
                        } else {
                            getView().showMessage(response.getMsg());
                        }
                    }
                });
    }
}
