/*
 * Sets up process-wide state for the app. A static block registers default refresh header and
 * footer factories for every SmartRefreshLayout, attachBaseContext installs MultiDex, and onCreate
 * starts crash reporting, display utilities, the X5 web core, push, map privacy flags, location
 * and network monitoring in a fixed order. Static fields hold the public-mode flag, the logged-in
 * user and the permission list, so any class can read them, and getHomeUrl chooses the home page
 * from the mode flag.
 */
package com.pritanix.gov;

import android.content.Context;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushConfig;

import com.amap.api.maps.MapsInitializer;
import com.pritanix.commonlibrary.base.BaseApplication;
import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.location.LocationHelper;
import com.pritanix.commonlibrary.network.policy.NetworkMonitor;
import com.pritanix.commonlibrary.utils.LogUtils;
import com.pritanix.commonlibrary.widget.TcHeader;
import com.pritanix.gov.data.LoginInfo;
import com.pritanix.gov.data.PermsBean;
import com.pritanix.gov.utils.Constans;
import com.pritanix.gov.utils.DisplayUtil;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;

/**
 * 应用程序入口类
 */
public class App extends BaseApplication {

    /**
     * Read only by getHomeUrl: false, the default, gives Constans.HOME_GOV and true gives
     * Constans.HOME_PUBLIC.
     */
    public  static boolean publicMode=false;//公共广场首页模式

    /**
     * Starts null, and nothing in this class assigns it, so readers must allow for null.
     */
    public static LoginInfo loginInfo;
    /**
     * Starts as an empty list that this class never fills.
     */
    public  static ArrayList<PermsBean> permissions=new ArrayList<>();

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createHeader(context,layout));
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> createFooter(context,layout));
    }

    /**
     * The layout argument is ignored, and every refresh layout that needs a header gets a new
     * TcHeader.
     */
    private static RefreshHeader createHeader(Context context, RefreshLayout layout) {
        return new TcHeader(context);
    }

    /**
     * Each refresh layout gets its own ClassicsFooter with its drawable size set to 20.
     */
    private static RefreshFooter createFooter(Context context, RefreshLayout layout) {
        return new ClassicsFooter(context).setDrawableSize(20F);
    }

    /**
     * MultiDex.install runs after super so that the base context exists, and it runs here rather
     * than in onCreate so that secondary dex classes can load before any of them are needed.
     */
    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Null until onCreate assigns it, so getInstance returns null if it is called before then.
     */
    private static App instance;
    public static App getInstance(){

        return  instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        //最后一个参数为true时会打印sdk日志
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", ApiUrls.isMockEnabled);//bugly
        // Attaches the current API base URL to crash reports, so each report shows which server
        // environment the build was using.
        CrashReport.putUserData(this, "env", ApiUrls.getApiUrl());

        // DisplayUtil is given this directly, so it does not depend on instance having been set
        // yet.
        DisplayUtil.getInstance().init(this);
        // Must stay ahead of the LocationHelper call below, which reads getInstance() and would
        // otherwise receive null.
        instance = this;
        //x5 WebView
        initX5();


        // 初始化 JPush设置
        JPushInterface.setDebugMode(true);


        // The app key has to be on the config before JPushInterface.init reads it.
        JPushConfig config = new JPushConfig();
        config.setjAppKey("YOUR_JPUSH_APP_KEY");
        JPushInterface.init(this, config);

        // 地图sdk隐私合规设置
        MapsInitializer.updatePrivacyShow(this, true, true);
        // Both privacy flags are set before LocationHelper is created on the next line, because
        // the map and location SDK refuses to work until they are set.
        MapsInitializer.updatePrivacyAgree(this, true);
        // App.getInstance() returns this at this point, because instance was assigned earlier in
        // onCreate.
        LocationHelper.getInstance(App.getInstance());//初始化定位工具
        NetworkMonitor.getInstance().init(this);//开启无网络监听
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    /**
     * X5 starts loading in the background. The callback only logs, and when loaded is false the
     * log message says the plain Android WebView is used instead.
     */
    private void initX5() {
        // 初始化X5内核加载的状态回调
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean loaded) {
                if (loaded) {
                    LogUtils.e("腾讯X5", " onViewInitFinished 加载 成功 " + loaded);
                } else {
                    LogUtils.e("腾讯X5", " onViewInitFinished 加载 失败！！！使用原生安卓webview " + loaded);
                }
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.e("腾讯X5", " onCoreInitFinished 加载  ");
            }
        };

        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * With publicMode false this returns Constans.HOME_GOV.
     */
    public static String getHomeUrl(){
        return (publicMode?Constans.HOME_PUBLIC:Constans.HOME_GOV);
    }

}
