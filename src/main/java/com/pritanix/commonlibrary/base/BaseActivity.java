/*
 * Base activity whose onCreate runs a fixed sequence: subclass data init, layout, optional
 * EventBus registration, status-bar styling, network-monitor and AppManager registration, loading
 * dialog, ButterKnife binding, then subclass events and views, and finally optional grayscale.
 * onDestroy undoes the binding and registrations after calling super. Subclasses supply the layout
 * id, initView and initEvents, and opt into EventBus by overriding isEventBusEnabled. Network
 * changes arrive in onNetworkStateChanged and are reposted on the event bus as an EventMessage.
 */
package com.pritanix.commonlibrary.base;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pritanix.commonlibrary.R;
import com.pritanix.commonlibrary.common.AppManager;
import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventCode;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.network.policy.NetworkAllowed;
import com.pritanix.commonlibrary.network.policy.NetworkMonitor;
import com.pritanix.commonlibrary.network.policy.NetworkType;
import com.pritanix.commonlibrary.widget.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 基类Activity
 */
public abstract class BaseActivity  extends AppCompatActivity {

    /**
     * Created in onCreate just before the ButterKnife binding, so it is non-null from initEvents
     * and initView onward.
     */
    public LoadingDialog loadingDialog;
    private BaseActivity activity;

    static {
        // Runs once when the class loads, before any subclass instance exists, so every activity
        // built on this base shares the setting.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs before setContentView, so views are not available yet; only the saved state bundle
        // is.
        initData(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, leaving the subclass to set content itself; the
        // later bind then binds against whatever content exists.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        if (isEventBusEnabled()) {
            // onDestroy checks isEventBusEnabled again, so the override must return the same value
            // for the whole lifetime or the registration is left behind.
            EventBusHelper.register(this);
        }
        if (isStatusBarLight()) { //状态栏字体为浅色
            ImmersionBar.with(this).transparentStatusBar()
                    .statusBarDarkFont(false)
                    .init();
        } else { //状态栏字体为深色
            ImmersionBar.with(this).transparentStatusBar()
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
        // Paired with the unregister call in onDestroy; the same pairing holds for the AppManager
        // entry below.
        NetworkMonitor.getInstance().register(this);
        AppManager.getInstance().addActivity(this);
        this.loadingDialog = new LoadingDialog(this);
        // Binding comes after setContentView so the views exist, and before initEvents and
        // initView so bound fields are filled when they run.
        unbinder = ButterKnife.bind(this);
        initEvents();
        initView();
        // The flag is read only at creation, so changing isGrayTheme affects only activities
        // created afterwards.
        if (ApiUrls.isGrayTheme) {
            applyGrayscale();
        }

    }

    /**
     * A saturation of 0 turns each colour into its gray level; setting the paint on a hardware
     * layer of the decor view renders the whole window through that filter.
     */
    private void applyGrayscale() {
        Paint paintGrey = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        paintGrey.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        this.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paintGrey);
    }



    protected abstract int getLayoutId();

    /**
     * Bundle中的数据
     * init your data
     *
     * @param savedInstanceState
     */
    protected void initData(Bundle savedInstanceState) {
    }



    /**
     * 状态栏颜色
     *
     * @return
     */
    public boolean isStatusBarLight() {
        return false;
    }

    protected abstract void initView();

    protected abstract void initEvents();


    protected boolean isTopBarEnabled() {
        return true;
    }

    /**
     * 全局设置toolBar
     *
     * @param title
     */
    public void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        // The toolbar's own title is cleared and hidden; the text goes to the tv_title view inside
        // the toolbar instead, and is dropped if the toolbar has no such view.
        toolbar.setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back_arr);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        TextView tvTitle = toolbar.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 当点击返回按钮时调用
     *
     * @param view
     */
    private void onBackClick(View view) {
        // The toolbar back arrow ends up here, so a subclass that overrides goBack also changes
        // what the arrow does.
        goBack();
    }


    /**
     * 结束当前Activity
     */
    public void goBack() {
        finish();
    }

    /**
     * 是否使用eventBus，默认不使用，如果子类想使用什么返回true
     *
     * @return
     */
    protected boolean isEventBusEnabled() {
        // Defaults to false; onEventBus receives nothing until a subclass returns true.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        if (isEventBusEnabled()) {
            EventBusHelper.unregister(this);
        }
        NetworkMonitor.getInstance().unregister(this);
        AppManager.getInstance().removeActivity(this);

    }

    /**
     * 网络状态变化时发送事件
     *
     * @param netWorkType
     */
    @NetworkAllowed
    public void onNetworkStateChanged(NetworkType netWorkType) {
        // Each call posts one message whose data is the NetworkType, so subscribers read it with
        // getData after matching CODE_NETWORK_STATE.
        EventBusHelper.post(new EventMessage<>(EventCode.CODE_NETWORK_STATE,netWorkType));
        Log.i("TAG", "onNetWorkStateChange >>> :" +netWorkType.name());
    }
}
