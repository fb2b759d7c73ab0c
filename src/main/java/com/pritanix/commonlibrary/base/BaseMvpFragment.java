/*
 * Fragment base that pairs a presenter with BaseFragment. The presenter is created in onCreate,
 * before onCreateView, so it is available in initView, initData and lazyLoad, and it is detached
 * in onDestroy, after the view is gone.
 */
package com.pritanix.commonlibrary.base;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.pritanix.commonlibrary.utils.ToastUtils;
import com.uber.autodispose.AutoDisposeConverter;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment  implements BaseView {

    protected T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    protected abstract T createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Tied to the fragment's lifecycle, not its view's, so subscriptions survive onDestroyView
        // until the fragment itself is destroyed.
        return com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void showLoading() {
        // The loading dialog exists only after BaseFragment.onCreateView, so earlier calls do
        // nothing.
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
