package com.pritanix.commonlibrary.response;

import com.pritanix.commonlibrary.base.BaseView;
import com.pritanix.commonlibrary.error.ApiException;
import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventCode;
import com.pritanix.commonlibrary.eventbus.EventMessage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Description: 请求结果的基础观察者。subclasses override onNext and call super.onNext, which
 * hides the loading view; errors hide it and are shown through the view.
 */
public class ErrorObserver<T> implements Observer<T> {

    private final BaseView view;

    public ErrorObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        view.hideLoading();
    }

    /**
     * A 401 from the server goes to the bus as EventMessage(401, message), where MainActivity asks
     * for a new login; any other error is shown through the view.
     */
    @Override
    public void onError(Throwable e) {
        view.hideLoading();
        if (e instanceof ApiException && ((ApiException) e).getCode() == EventCode.CODE_UNAUTHORIZED) {
            EventBusHelper.post(new EventMessage<>(EventCode.CODE_UNAUTHORIZED, e.getMessage()));
        } else {
            view.showMessage("网络异常，请稍后重试");
        }
    }

    @Override
    public void onComplete() {
    }
}
