/*
 * Presenter base that holds its view through a weak reference and exposes a dynamic proxy as view.
 * Every call through the proxy reaches the real view only while the reference still holds it;
 * otherwise the call returns null and does nothing. The model is created on the first attach and
 * dropped on detach.
 */
package com.pritanix.commonlibrary.base;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Description: Mvp架构Presenter基类
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {

    /**
     * The proxy implements only the interfaces the view's concrete class itself declares, so that
     * class must list V in its own implements clause or the cast in attachView fails.
     */
    private WeakReference<V> viewRef;
    public M model;
    public V view;


    /**
     * attach View
     *
     * @param view
     */
    public void attachView(V view) {
        //绑定弱引用
        viewRef = new WeakReference<V>(view);
        //动态代理
        this.view = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                view.getClass().getInterfaces(),
                new ViewInvocationHandler(viewRef.get()));
        // detachView clears the model, so attaching again after a detach builds a new one.
        if (model == null) {
            model = createModel();
        }
    }

    /**
     * detach View
     */
    public void detachView() {
        if (model != null) {
            model = null;
        }
        if (isViewAttached()) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected V getView() {
        return view;
    }

    protected void showLoading() {
        // Goes through the proxy, so after detach, or once the view has been collected, this does
        // nothing.
        getView().showLoading();
    }

    protected void hideLoading() {
        getView().hideLoading();
    }

    private class ViewInvocationHandler implements InvocationHandler {

        private BaseView target;

        ViewInvocationHandler(BaseView target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            //method.invoke(target, args)调用原来对象的方法
            if (isViewAttached()) {
                // When the view is gone, the null returned here makes methods such as
                // bindLifecycle hand back null.
                return method.invoke(target, args);
            }
            return null;
        }
    }

    protected M getModel() {
        return model;
    }

    /**
     * Model层实现
     *
     * @return
     */
    protected abstract M createModel();

    protected boolean isViewAttached() {
        return null != viewRef && null != viewRef.get();
    }
}
