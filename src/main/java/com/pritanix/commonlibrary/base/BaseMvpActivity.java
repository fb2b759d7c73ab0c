/*
 * Activity base that pairs a presenter with BaseActivity. The presenter is created and attached
 * before super.onCreate, so it already exists when initData, initView and initEvents run. It is
 * detached and cleared after the base teardown in onDestroy.
 */
package com.pritanix.commonlibrary.base;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.pritanix.commonlibrary.utils.ToastUtils;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * Description: 需要Mvp的activity基类
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {

    public T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createPresenter may return null; attach and detach are then skipped, and subclasses must
        // check presenter before use.
        this.presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    protected abstract T createPresenter();


    @Override
    public void showLoading() {
        // loadingDialog is created inside BaseActivity.onCreate, so a call made before that point
        // does nothing.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showMessage(String message) {
        // Same output as showToast; both go through ToastUtils.
        ToastUtils.showToast(message);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Streams converted with this are disposed when the activity reaches ON_DESTROY.
        return com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
