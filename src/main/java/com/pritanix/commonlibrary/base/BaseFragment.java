/*
 * Base fragment that loads data lazily and reports visibility changes. onCreateView inflates and
 * binds the layout, calls initView then initData, and runs lazyLoad at once if the fragment is
 * already user-visible; otherwise the viewCreated flag defers lazyLoad to the first
 * setUserVisibleHint(true). onUserVisible and onUserInvisible are driven from hint changes,
 * resume, pause and hidden changes, with isUserVisible recording the last state reported. EventBus
 * registration follows the view: registered in onCreateView, unregistered in onDestroyView.
 */
package com.pritanix.commonlibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.widget.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 基类Fragment，可见时懒加载
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    public Context context;
    public View rootView;
    private Unbinder unbinder;
    //视图已创建且尚未懒加载时为true
    private boolean viewCreated = false;
    /**
     * Last visibility passed to the subclass, used by setUserVisibleHint to fire callbacks only
     * when the state flips.
     */
    protected boolean isUserVisible = false;

    public LoadingDialog loadingDialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewCreated is true only between onCreateView and the first lazyLoad. In a pager the
        // hint starts false, so the view is created without loading; the later hint of true runs
        // lazyLoad once and clears the flag, so swiping away and back does not load again. A hint
        // that arrives before the view exists is skipped here, because onCreateView checks the
        // hint itself.
        if (viewCreated && isVisibleToUser) {
            lazyLoad();
            viewCreated = false;
        }
        // This branch does not check viewCreated, so onUserVisible can run before onCreateView,
        // when rootView and bound views are still null.
        if (getUserVisibleHint()) {
            if (!isUserVisible) {
                isUserVisible = true;
                onUserVisible();
            }
        } else {
            if (isUserVisible) {
                isUserVisible = false;
                onUserInvisible();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        rootView = view;
        // Bound before initView so ButterKnife fields are usable there.
        unbinder = ButterKnife.bind(this, rootView);
        //is have menu in fragment
        setHasOptionsMenu(true);
        initView();
        initData(savedInstanceState);
        viewCreated = true;
        // The dialog is created only after initView and initData, so showLoading called from
        // either is a no-op; lazyLoad below runs after it and can show it.
        this.loadingDialog = new LoadingDialog(getActivity());
        // The visibility hint is true by default, so a fragment outside a pager loads right away.
        if (getUserVisibleHint()) {
            lazyLoad();
            viewCreated = false;
        }
        if (isEventBusEnabled()) { //开启EvenBus开关
            EventBusHelper.register(this);
        }
        return view;
    }

    public abstract void initView();

    @Override
    public void onResume() {
        super.onResume();
        // Fires onUserVisible on every resume while the fragment is shown and its visibility hint
        // is true, whatever isUserVisible was.
        if (isAdded() && !isHidden() && getUserVisibleHint()) {
            onUserVisible();
            isUserVisible = true;
        }
    }

    @Override
    public void onPause() {
        // isVisible() is checked too, so a fragment shown with its visibility hint also gets
        // onUserInvisible.
        if ((isVisible() && getUserVisibleHint()) || isUserVisible) {
            onUserInvisible();
            isUserVisible = false;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops a later hint from calling lazyLoad without a view; a recreated
        // view sets it again and loads again, so lazy loading happens once per view, not once per
        // fragment.
        viewCreated = false;
        unbinder.unbind();
        if (isEventBusEnabled()) { //取消EvenBus开关
            EventBusHelper.unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike setUserVisibleHint, this does not compare against isUserVisible or consult the
        // visibility hint before calling back.
        if (!hidden) { //true 不可见，false 可见
            onUserVisible();
            isUserVisible = true;
        } else {
            onUserInvisible();
            isUserVisible = false;
        }
    }

    public void showLoading() {
        // No-op before onCreateView has created the dialog and while it is already showing.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * 懒加载
     */
    public abstract void lazyLoad();

    /**
     * Receives the same bundle as onCreateView and runs after initView, so views are bound by
     * then.
     */
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 获取布局
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 不可见
     */
    protected void onUserInvisible() {
    }

    /**
     * 可见
     */
    protected void onUserVisible() {
    }

    /**
     * 是否使用eventBus，默认不使用，如果子类想使用什么返回true
     *
     * @return
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * eventBus接收消息处理, 子类需要覆盖eventBus接收消息的方法,
     * isEventBusEnabled() 需要返回 true
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage event) {
    }
}
