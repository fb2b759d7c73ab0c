/*
 * Operations presenters call through BasePresenter's proxy: loading indicator, toasts and
 * messages, and a lifecycle-bound AutoDispose converter.
 */
package com.pritanix.commonlibrary.base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * Description: Mvp架构View基类
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void showMessage(String msg);

    <T> AutoDisposeConverter<T> bindLifecycle();
}
