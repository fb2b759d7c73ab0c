/*
 * Hosts the home, SOS and mine tabs as fragments in one container and shows one at a time by
 * hiding the others, selected from the bottom navigation bar. The tag of the shown tab is saved
 * with the instance state, so a recreated activity finds its restored fragments again and
 * reselects the same tab. During setup it registers share platforms, asks the presenter to check
 * for updates and to load per-feature permissions, requests fine location and starts a keep-alive
 * service. While a user is logged in, a location upload is attempted every 180 seconds. The
 * presenter's callbacks fill App.permissions, which switchTab reads to block the SOS and mine
 * tabs, and event-bus messages reset the tab, clear the login or upload the push registration ID.
 */
package com.pritanix.gov.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.pritanix.commonlibrary.base.BaseMvpActivity;
import com.pritanix.commonlibrary.base.BasePresenter;
import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.commonlibrary.common.AppManager;
import com.pritanix.commonlibrary.eventbus.EventCode;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.location.LocationHelper;
import com.pritanix.commonlibrary.network.RetrofitClient;
import com.pritanix.commonlibrary.network.policy.NetworkType;
import com.pritanix.commonlibrary.response.ErrorObserver;
import com.pritanix.commonlibrary.response.SchedulerUtils;
import com.pritanix.commonlibrary.service.AliveService;
import com.pritanix.commonlibrary.service.DeviceUtils;
import com.pritanix.commonlibrary.utils.PermissionUtils;
import com.pritanix.commonlibrary.utils.RequestParamsUtils;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.utils.Utils;
import com.pritanix.commonlibrary.widget.CustomDialog;
import com.pritanix.gov.App;
import com.pritanix.gov.R;
import com.pritanix.gov.api.GovApi;
import com.pritanix.gov.contract.AppContract;
import com.pritanix.gov.data.PermsBean;
import com.pritanix.gov.data.Version;
import com.pritanix.gov.presenter.VersionPresenter;
import com.pritanix.gov.ui.fragment.HomeFragment;
import com.pritanix.gov.ui.fragment.MineFragment;
import com.pritanix.gov.ui.fragment.SOSFragment;
import com.pritanix.gov.utils.Constans;
import com.pritanix.gov.utils.UserInfoUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseMvpActivity<VersionPresenter> implements AppContract.AppView {

    /**
     * Request code used for both location permission requests; onRequestPermissionsResult matches
     * it, and any other code is forwarded to the home fragment when home is the current tab.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;


    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationView mBottomNavigationBar;

    /**
     * Cached tab fragments, each null until its tab is first opened, or until initFragments finds
     * the copy the fragment manager restored, so that no second copy is added.
     */
    private Fragment homeFragment;
    private Fragment sosFragment;
    private Fragment mineFragment;


    private static final String FRAGMENT_TAG_KEY = "fragment_tag";

    /**
     * Tag of the tab being shown, or null on a fresh start until the first showFragment call.
     */
    private String currentTag;
    /**
     * Tags looped over when restored fragments are collected and when visible tabs are hidden.
     */
    private String[] tabTags = {HOME_TAG, SOS_TAG, ME_TAG};

    private static final String HOME_TAG = "fragment_home";
    private static final String SOS_TAG = "fragment_sos";
    private static final String ME_TAG = "fragment_me";

    private Dialog dialog;

    private final String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Single-thread scheduler for the periodic location request; onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduler;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the tag lets initData restore it, so the same tab is selected after recreation.
        outState.putString(FRAGMENT_TAG_KEY, currentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only after recreation do tab fragments already exist in the fragment manager; they are
        // bound here before currentTag is read back.
        if (savedInstanceState != null) {
            initFragments();
            currentTag = savedInstanceState.getString(FRAGMENT_TAG_KEY);
        }
    }

    /**
     * Binds each restored tab fragment to its field and hides every one in a single transaction,
     * leaving showFragment to show only the selected tab.
     */
    private void initFragments() {

        final FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String tag : tabTags) {
            // Lookup gives null for a tab never opened before recreation; that field stays null
            // and switchTab creates it on demand.
            Fragment f = fragmentManager.findFragmentByTag(tag);
            if (f instanceof HomeFragment) {
                homeFragment = f;
            } else if (f instanceof SOSFragment) {
                sosFragment = f;
            } else if (f instanceof MineFragment) {
                mineFragment = f;
            }
            if (null != f) {
                transaction.hide(f);
            }
        }
        transaction.commit();
    }

    @Override
    protected void initEvents() {
        mBottomNavigationBar.setItemTextAppearanceActive(R.style.bottom_select);
        mBottomNavigationBar.setItemTextAppearanceInactive(R.style.bottom_normal);
        // A null tint list leaves the menu icons in their own colors instead of tinting them.
        mBottomNavigationBar.setItemIconTintList(null);
        // The listener is set before the selection below, because setSelectedItemId runs it, and
        // that is how the first tab is actually shown through switchTab.
        mBottomNavigationBar.setOnNavigationItemSelectedListener(menuItem -> onNavItemSelected(menuItem));

        // Example: a restored currentTag of "fragment_sos" selects menu item 1, while a null tag
        // on a fresh start falls through to item 0, the home tab.
        if (TextUtils.equals(HOME_TAG, currentTag)) {
            mBottomNavigationBar.setSelectedItemId(mBottomNavigationBar.getMenu().getItem(0).getItemId());
        } else if (TextUtils.equals(SOS_TAG, currentTag)) {
            mBottomNavigationBar.setSelectedItemId(mBottomNavigationBar.getMenu().getItem(1).getItemId());
        } else if (TextUtils.equals(ME_TAG, currentTag)) {
            mBottomNavigationBar.setSelectedItemId(mBottomNavigationBar.getMenu().getItem(2).getItemId());
        } else {
            mBottomNavigationBar.setSelectedItemId(mBottomNavigationBar.getMenu().getItem(0).getItemId());
        }

    }

    /**
     * Returns true for every item, so the tapped item is marked selected even when switchTab
     * refuses it; switchTab corrects that by reselecting home.
     */
    private boolean onNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                switchTab(HOME_TAG);
                break;
            case R.id.menu_me:
                switchTab(ME_TAG);
                break;
            case R.id.menu_sos:
                switchTab(SOS_TAG);
                break;
        }
        return true;
    }

    @Override
    protected void initView() {
        // Privacy consent is reported to MobSDK as granted before the share platforms are
        // configured.
        MobSDK.submitPolicyGrantResult(true, null);

        initShareSdk();

        // versionName stays empty if the package lookup fails, and the update check still runs.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // "1" means public mode and "2" the other mode; the login URL and the registration upload
        // use the same values.
        presenter.checkUpdate(App.publicMode ? "1" : "2", versionName);
        // The result arrives in onPermissionsLoaded.
        presenter.loadPermissions();
        // The outcome comes back through the listener in requestPermissions or through
        // onRequestPermissionsResult.
        requestPermissions(permissions);
        //清空推送数量
        JPushInterface.setBadgeNumber(this, 0);

        Intent aliveService = new Intent(this, AliveService.class);
        startService(aliveService);

        // Exemption from battery optimization exists only from API 23; onActivityResult handles
        // DeviceUtils.REQUEST_IGNORE_BATTERY_CODE when the user returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DeviceUtils.isIgnoringBatteryOptimization(this)) {
                DeviceUtils.requestIgnoreBatteryOptimization(this);
            }
        }

        // The first location request runs at once, then one every 180 seconds.
        startLocationTimer();
    }

    /**
     * Sets app credentials per share platform; the same WeChat map serves both the friends and
     * moments platforms.
     */
    private void initShareSdk() {
        //微信登签
        HashMap<String, Object> weChatmap = new HashMap<>();
        weChatmap.put("AppId", "YOUR_WECHAT_APP_ID");
        weChatmap.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        weChatmap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, weChatmap);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, weChatmap);

        HashMap<String, Object> weibomap = new HashMap<>();
        weibomap.put("AppKey", "YOUR_WEIBO_APP_KEY");
        weibomap.put("AppSecret", "YOUR_WEIBO_APP_SECRET");
        weibomap.put("callbackUri", "http://www.sharesdk.cn");
        weibomap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, weibomap);

        HashMap<String, Object> qqmap = new HashMap<>();
        qqmap.put("AppId", "YOUR_QQ_APP_ID");
        qqmap.put("AppKey", "YOUR_QQ_APP_KEY");
        qqmap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(QQ.NAME, qqmap);
    }

    private void startLocationTimer() {
        // The task runs on the pool's one worker thread, so successive requests never overlap.
        scheduler = Executors.newScheduledThreadPool(1);

        // Initial delay 0 and period 180 seconds give one attempt every three minutes until
        // onDestroy calls shutdownNow.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                requestLocation();
            }
        }, 0, 180, TimeUnit.SECONDS);
    }

    private void checkNotificationEnabled() {
        if (JPushInterface.isNotificationEnabled(this) != 1) {
            JPushInterface.goToAppNotificationSettings(this);
        }
    }

    /**
     * Returns without doing anything while logged out, so the timer keeps running and uploads
     * start by themselves after login.
     */
    private void requestLocation() {
        if (!UserInfoUtils.isLogin(this)) return;
        // Only a successful fix leads to an upload.
        LocationHelper.getInstance(this).startLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                uploadLocation(aMapLocation);
            }

            @Override
            public void onLocationError(int errorCode) {

            }
        });
    }

    private void uploadLocation(AMapLocation aMapLocation) {
        HashMap<String, Object> params = new HashMap<>();
        // Example: latitude 39.9 and longitude 116.4 give "39.9,116.4"; the address text goes in
        // "location".
        params.put("latlon", aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
        params.put("location", aMapLocation.getAddress());

        RetrofitClient.getInstance()
                .create(GovApi.class)
                .uploadLocation(RequestParamsUtils.createRequestBody(params))
                .compose(SchedulerUtils.schedulerTransformer())
                .as(bindLifecycle())
                .subscribe(new ErrorObserver(this) {
                    @Override
                    public void onNext(Object data) {
                        handleResponse((BaseResponse) data);
                    }

                    public void handleResponse(BaseResponse data) {
                        // Passes the response to ErrorObserver's own onNext handling first.
                        super.onNext(data);
                        if (null != data) {
                            data.isSuccess();
                        }
                    }
                });
    }

    /**
     * Fine location: granting does nothing more, a denial shows the explanation dialog, and the
     * alwaysDenied case asks the system for the permissions directly.
     */
    private void requestPermissions(final String[] permissions) {
        PermissionUtils.checkMultiplePermissions(MainActivity.this, permissions, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(String... deniedPermission) {
                showPermissionDialog(1);
            }

            @Override
            public void alwaysDenied(String... refusedPermission) {
                PermissionUtils.requestMultiplePermissions(MainActivity.this, permissions, PERMISSION_REQUEST_CODE);
            }
        });
    }

    /**
     * type picks the label put into the permission_notice format; type 1 is the location label,
     * and any other type leaves format null so that no dialog appears.
     */
    private void showPermissionDialog(int type) {
        String msg = getResources().getString(R.string.permission_notice);
        String format = null;
        switch (type) {
            case 1:
                format = "定位";
                break;
        }
        if (!TextUtils.isEmpty(format)) {
            msg = String.format(msg, format);
            new AlertDialog.Builder(this)
                    .setTitle("权限申请")
                    .setMessage(msg)
                    .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (type == 1) {
                                // The same request code brings the answer back through
                                // onRequestPermissionsResult.
                                PermissionUtils.requestMultiplePermissions(MainActivity.this, permissions, PERMISSION_REQUEST_CODE);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Judges the activity's permissions field, not the array passed in: another denial
                // shows the explanation again, and a permanent refusal opens the app settings
                // page.
                PermissionUtils.onRequestMultiplePermissionsResult(MainActivity.this, this.permissions, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        showPermissionDialog(1);
                    }

                    @Override
                    public void alwaysDenied(String... refusedPermission) {
                        PermissionUtils.goToAppSetting(MainActivity.this, "存储，定位");
                    }
                });
                break;
            default:
                // Results for any other request code are forwarded to the home fragment, and only
                // when home is the current tab.
                if (currentTag == HOME_TAG) {
                    ((HomeFragment) homeFragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    @Override
    public void onUpdateChecked(Version result) {
        // A null result means no update dialog is opened.
        if (result == null) return;
        openUpdateDialog(result);
    }

    @Override
    public void onPermissionsLoaded(List<PermsBean> results) {
        // The shared list is replaced as a whole; a null result keeps the previous list.
        if (results == null) return;
        App.permissions.clear();
        App.permissions.addAll(results);
    }

    private void openUpdateDialog(Version result) {
        Intent intent = new Intent(this, UpdateDialogActivity.class);
        // Version is passed as an intent extra, so UpdateDialogActivity receives its own instance
        // of it.
        intent.putExtra("version", result);
        startActivity(intent);
    }

    /**
     * The home tab is always allowed. SOS and mine need a login; without one a toast is shown and
     * the login page opens. They are also refused when App.permissions has an entry for "sos" or
     * "my" with status "0". Example: an entry with perms "sos" and status "0" shows a toast,
     * resets the bar to item 0 and returns without showing the SOS fragment.
     */
    public void switchTab(String tag) {
        switch (tag) {
            case HOME_TAG:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance();
                }
                // Each tab sets a dark status bar font before it is shown.
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .init();
                showFragment(homeFragment, HOME_TAG);
                break;
            case ME_TAG:
                if (!UserInfoUtils.isLogin(this)) {
                    ToastUtils.showToast("您还未登录！");
                    openLoginPage();
                    // The login page returns with request code 11, and onActivityResult then
                    // selects the home tab.
                    break;
                }
                if (App.permissions != null) {
                    for (PermsBean item :
                            App.permissions) {
                        if ("my".equals(item.getPerms()) && "0".equals(item.getStatus())) {
                            ToastUtils.showToast("您没有权限！");
                            // Posted, because the tapped item is marked selected after the listener returns.
                            mBottomNavigationBar.post(() -> mBottomNavigationBar.setSelectedItemId(mBottomNavigationBar.getMenu().getItem(0).getItemId()));
                            return;
                        }
                    }
                }
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance();
                }
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .init();
                showFragment(mineFragment, ME_TAG);
                break;
            case SOS_TAG:
                if (!UserInfoUtils.isLogin(this)) {
                    ToastUtils.showToast("您还未登录！");
                    openLoginPage();
                    break;
                }
                if (App.permissions != null) {
                    for (PermsBean item :
                            App.permissions) {
                        if ("sos".equals(item.getPerms()) && "0".equals(item.getStatus())) {
                            ToastUtils.showToast("您没有权限！");
                            // Same deferred reset to home as in the mine branch.
                            mBottomNavigationBar.post(() -> mBottomNavigationBar.setSelectedItemId(mBottomNavigationBar.getMenu().getItem(0).getItemId()));
                            return;
                        }
                    }
                }
                if (sosFragment == null) {
                    sosFragment = SOSFragment.newInstance();
                }
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .init();
                showFragment(sosFragment, SOS_TAG);
                break;
        }
    }

    /**
     * Selecting the tab that is already current and shown is a no-op. Otherwise any visible tab fragment is
     * hidden, and the target is added once under its tag, so findFragmentByTag can find it later
     * and after recreation.
     */
    private void showFragment(Fragment fragment, String tag) {
        if (currentTag == tag && fragment.isVisible()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        hideVisibleFragments(fm, transaction);

        // currentTag changes before the commit, so a save that follows stores the new tab.
        currentTag = tag;

        // Adding only once keeps one instance per tag; later switches only show and hide.
        if (!fragment.isAdded()) {
            transaction.add(R.id.container, fragment, tag);
        }
        // commitAllowingStateLoss lets switches made after the state is saved, from
        // onActivityResult or an event, go ahead without throwing; the transaction is then not
        // part of the saved state.
        transaction.show(fragment).commitAllowingStateLoss();
    }

    public void openLoginPage() {
        // Request code 11 is matched in onActivityResult. Example: public mode opens SERVER_H5 +
        // "login?code=1&type=1".
        X5WebViewActivity.startForResult(this, Constans.SERVER_H5 + "login?code=1&type=" + (App.publicMode ? "1" : "2"), true, true, 11);
    }

    private void hideVisibleFragments(FragmentManager fm, FragmentTransaction transaction) {
        for (String tag : tabTags) {
            Fragment f = fm.findFragmentByTag(tag);
            // Only visible tab fragments are hidden; ones never added return null and are skipped.
            if (null != f && f.isVisible()) {
                transaction.hide(f);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    protected VersionPresenter createPresenter() {
        return new VersionPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any dialog still held and stops the location scheduler; shutdownNow also
        // interrupts a run in progress.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = null;
    }


    /**
     * MODULE，极光推消息推送必须的参数分
     */
    private JPluginPlatformInterface pushInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it exists before onStart and onStop use it.
        pushInterface = new JPluginPlatformInterface(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        pushInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pushInterface.onStop(this);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                //双击回退键
                if (currentTag == HOME_TAG && ((HomeFragment) homeFragment).handleBackKey(event)) return true;
                if (Utils.checkTime(2000)) {
                    ToastUtils.showToast("再按一次返回键,退出应用");
                } else {
                    ToastUtils.cancel();
                    AppManager.getInstance().finishAllActivities();
                }
                return false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If battery optimization is still applied after returning, this offers the auto-start
        // settings. Nothing else is done for this code.
        if (requestCode == DeviceUtils.REQUEST_IGNORE_BATTERY_CODE) {
            if (!DeviceUtils.isIgnoringBatteryOptimization(this)) {
                new CustomDialog.CustomDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("请允许本应用后台运行，否则可能会收不到地震推送。前往应用管理页设置为允许后台运行")
                        .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                DeviceUtils.openAutoStartSettings(MainActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
            return;
        }

        // 11 is the login page's request code; whatever the result, the home tab is selected.
        if (requestCode == 11) {
            mBottomNavigationBar.setSelectedItemId(mBottomNavigationBar.getMenu().getItem(0).getItemId());
            return;
        }
        // Other results go to the home fragment only while home is the current tab.
        if (currentTag == HOME_TAG) {
            ((HomeFragment) homeFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 接收自定义消息
     */
    @Override
    public void onEventBus(EventMessage msg) {
        super.onEventBus(msg);
        // A logout returns to the home tab.
        if (msg.getCode() == EventCode.CODE_LOGGED_OUT) {
            mBottomNavigationBar.setSelectedItemId(mBottomNavigationBar.getMenu().getItem(0).getItemId());
        } else if (msg.getCode() == EventCode.CODE_UNAUTHORIZED) {
            // Shown on AppManager's current activity rather than on this one, with the event's
            // data as the message text; confirming clears App.loginInfo and the stored login.
            new CustomDialog.CustomDialogBuilder(AppManager.getInstance().currentActivity())
                    .setTitle("提示")
                    .setMessage((String) msg.getData())
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        App.loginInfo = null;
                        SP.getInstance(this).clearLogin();
                    }).create().show();
        } else if (msg.getCode() == EventCode.CODE_LOGGED_IN) {
            // A login uploads the push registration ID together with the stored phone and the same
            // "1"/"2" user type.
            String registrationid = JPushInterface.getRegistrationID(this);
            HashMap<String, Object> params = new HashMap<>();
            params.put("registrationId", registrationid);
            params.put("phone", SP.getInstance(this).getString("phone"));
            params.put("userType", App.publicMode ? "1" : "2");
            presenter.uploadRegistrationId(params);
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkType networkType) {
        super.onNetworkStateChanged(networkType);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
