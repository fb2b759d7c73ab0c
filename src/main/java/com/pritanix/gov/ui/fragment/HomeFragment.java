/*
 * Web fragment that supplies App.getHomeUrl as its initial URL and returns to that page when the
 * public mode changes or the user logs out. initView fits the web view under the status bar before
 * the base setup runs. Event bus delivery is switched on so that onEventBus receives those codes.
 */
package com.pritanix.gov.ui.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.pritanix.commonlibrary.eventbus.EventCode;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.gov.App;
import com.gyf.immersionbar.ImmersionBar;

public class HomeFragment extends BaseWebFragment {
    private static final String TAG = HomeFragment.class.getName();
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public String getInitialUrl() {
        String homeUrl = App.getHomeUrl();
        Log.e(TAG, "getUrl:" + homeUrl);
        return homeUrl;
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, mWebView);
        super.initView();
    }

    @Override
    protected void addJsBridge() {
        super.addJsBridge();
    }

    @Override
    public void onEventBus(EventMessage event) {
        super.onEventBus(event);
        // Both codes trigger the same refresh; CODE_LOGGED_OUT is the code MineFragment posts after
        // clearing the login.
        if (event.getCode() == EventCode.CODE_PUBLIC_MODE_CHANGED) {
            reloadHomePage();
        } else if(event.getCode() == EventCode.CODE_LOGGED_OUT){
            reloadHomePage();
        }
    }

    private void reloadHomePage() {
        // TextUtils.equals treats two nulls as equal. A page already on the home URL is reloaded
        // in place; any other page is replaced by loading the home URL.
        if (TextUtils.equals(currentUrl, App.getHomeUrl())) {
            mWebView.reload();
        } else {
            mWebView.loadUrl(App.getHomeUrl());
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
