/*
 * Account screen with a list of tappable rows that open settings screens, web pages or a logout
 * dialog, recoloured for a dark or light theme each time it becomes visible. All rows go through
 * onViewClicked, which drops rapid repeat taps. For a logged-out user it opens the login web page
 * instead, on every row except ll_about, ll_theme and ll_reset. Logging out uses the InfoPresenter
 * made by createPresenter: the ll_reset dialog calls its logout, and onLogout clears the stored
 * login and posts CODE_LOGGED_OUT for other screens.
 */
package com.pritanix.gov.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritanix.commonlibrary.base.BaseMvpFragment;
import com.pritanix.commonlibrary.base.BasePresenter;
import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventCode;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.widget.CustomDialog;
import com.pritanix.gov.App;
import com.pritanix.gov.R;
import com.pritanix.gov.contract.UserContract;
import com.pritanix.gov.presenter.InfoPresenter;
import com.pritanix.gov.ui.activity.AboutActivity;
import com.pritanix.gov.ui.activity.ChangeMailActivity;
import com.pritanix.gov.ui.activity.ChangePhoneActivity;
import com.pritanix.gov.ui.activity.ChangePwdActivity;
import com.pritanix.gov.ui.activity.LogoutActivity;
import com.pritanix.gov.ui.activity.SettingActivity;
import com.pritanix.gov.ui.activity.ThemeActivity;
import com.pritanix.gov.ui.activity.X5WebViewActivity;
import com.pritanix.gov.utils.Constans;
import com.pritanix.gov.utils.UserInfoUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class MineFragment extends BaseMvpFragment implements UserContract.UserView {
    /**
     * MineFragment_ViewBinding fills these view fields and sets them back to null on unbind, so
     * they can only be used between those two calls.
     */
    @BindView(R.id.main_view)
    ViewGroup mMainView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The ten rows below are both click targets for onViewClicked and backgrounds recoloured by
     * updateTheme.
     */
    @BindView(R.id.ll_pwd)
    LinearLayout ll_pwd;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.ll_mail)
    LinearLayout ll_mail;
    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;
    @BindView(R.id.ll_contact)
    LinearLayout ll_contact;
    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    @BindView(R.id.ll_theme)
    LinearLayout ll_theme;
    @BindView(R.id.ll_warn)
    LinearLayout ll_warn;
    @BindView(R.id.ll_about)
    LinearLayout ll_about;
    @BindView(R.id.ll_reset)
    LinearLayout ll_reset;
    /**
     * In this class the image views and the ten text views are used only by updateTheme.
     */
    @BindView(R.id.iv_0)
    ImageView iv_0;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.iv_3)
    ImageView iv_3;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_10)
    TextView tv_10;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.tv_4)
    TextView tv_4;
    @BindView(R.id.tv_5)
    TextView tv_5;
    @BindView(R.id.tv_6)
    TextView tv_6;
    @BindView(R.id.tv_7)
    TextView tv_7;
    @BindView(R.id.tv_8)
    TextView tv_8;
    @BindView(R.id.tv_9)
    TextView tv_9;

    @Override
    protected BasePresenter createPresenter()
    {
        // The presenter returned here is cast to InfoPresenter when the logout dialog is
        // confirmed; the cast holds because createInfoPresenter is declared to return one.
        return createInfoPresenter();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // The toolbar is fitted below the status bar, pull-to-refresh is enabled and load-more is
        // disabled.
        ImmersionBar.setTitleBar(this, toolbar);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }

    @OnClick({R.id.ll_pwd, R.id.ll_mail, R.id.ll_phone, R.id.ll_logout, R.id.ll_contact, R.id.ll_about, R.id.ll_reset, R.id.ll_collect, R.id.ll_theme, R.id.ll_warn})
    public void onViewClicked(View view) {
        //过滤重复点击事件
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // Rows that need an account check UserInfoUtils.isLogin first. When the check fails they
        // open the login page and return without reaching the row's own screen.
        switch (view.getId()) {
            // ll_about, ll_theme and ll_reset are the rows that open without a login check.
            case R.id.ll_about://关于
                AboutActivity.start(getActivity());
                break;
            case R.id.ll_collect://收藏
                if (!UserInfoUtils.isLogin(getActivity())) {
                    launchLogin();
                    return;
                }
                // Opens a web page built from Constans.SERVER_H5 plus a fixed path and query
                // string.
                X5WebViewActivity.start(getActivity(), Constans.SERVER_H5 + "explainCollectList?type=2&showReturn=0", false, true, "我的收藏");
                break;
            case R.id.ll_contact://紧急联系人
                if (!UserInfoUtils.isLogin(getActivity())) {
                    launchLogin();
                    return;
                }
                X5WebViewActivity.start(getActivity(), Constans.SERVER_H5 + "emergencyContact?showReturn=0", false, true, "紧急联系人");
                break;
            case R.id.ll_logout://注销账号
                if (!UserInfoUtils.isLogin(getActivity())) {
                    launchLogin();
                    return;
                }
                LogoutActivity.start(getActivity());
                break;
            case R.id.ll_mail://绑定邮箱
                if (!UserInfoUtils.isLogin(getActivity())) {
                    launchLogin();
                    return;
                }
                ChangeMailActivity.start(getActivity());
                break;
            case R.id.ll_phone://绑定手机号
                if (!UserInfoUtils.isLogin(getActivity())) {
                    launchLogin();
                    return;
                }
                ChangePhoneActivity.start(getActivity());
                break;
            case R.id.ll_pwd://重置密码
                if (!UserInfoUtils.isLogin(getActivity())) {
                    launchLogin();
                    return;
                }
                ChangePwdActivity.start(getActivity());
                break;
            case R.id.ll_reset://退出登录
                // Confirmation comes before anything changes. Cancelling only dismisses the
                // dialog, while confirming dismisses it and calls InfoPresenter.logout. There is
                // no login check, so the dialog also appears for a logged-out user.
                new CustomDialog.CustomDialogBuilder(getActivity())
                        .setTitle("提示").setMessage("是否要退出当前登录账号？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((InfoPresenter) presenter).logout();
                            }
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
                break;
            case R.id.ll_theme://主题色
                ThemeActivity.start(getActivity());
                break;
            case R.id.ll_warn://地震预警
                if (!UserInfoUtils.isLogin(getActivity())) {
                    launchLogin();
                    return;
                }
                // The Intent uses the application context only to name the class; the fragment's
                // own startActivity launches it.
                startActivity(new Intent(App.getInstance(), SettingActivity.class));
                break;
        }
    }

    public void launchLogin() {
        // The type parameter follows App.publicMode: true gives SERVER_H5 + "login?code=1&type=1",
        // and false gives "...&type=2".
        X5WebViewActivity.start(getContext(), Constans.SERVER_H5 + "login?code=1&type=" + (App.publicMode ? "1" : "2"), true, "登录");
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Colours are reapplied every time the fragment becomes visible, so a change to
        // ApiUrls.isGrayTheme made while this screen was hidden shows on return.
        updateTheme();
    }

    private void updateTheme() {
        // With ApiUrls.isGrayTheme true the page uses the dark set: black page and image views, grey
        // rows, white text. Otherwise it uses a light grey page, white rows, light image views and
        // dark text.
        int bgResId = ApiUrls.isGrayTheme ? R.color.black : R.color.color_F9F9F9;
        // Three passes pick a resource id for the page, then the rows, then the image views,
        // reusing bgResId between them.
        mMainView.setBackgroundResource(bgResId);
        bgResId = ApiUrls.isGrayTheme ? R.color.color_666666 : R.color.white;
        ll_pwd.setBackgroundResource(bgResId);
        ll_phone.setBackgroundResource(bgResId);
        ll_mail.setBackgroundResource(bgResId);
        ll_logout.setBackgroundResource(bgResId);
        ll_contact.setBackgroundResource(bgResId);
        ll_collect.setBackgroundResource(bgResId);
        ll_theme.setBackgroundResource(bgResId);
        ll_warn.setBackgroundResource(bgResId);
        ll_about.setBackgroundResource(bgResId);
        ll_reset.setBackgroundResource(bgResId);
        bgResId = ApiUrls.isGrayTheme ? R.color.black : R.color.color_EBEBED;
        iv_0.setBackgroundResource(bgResId);
        iv_1.setBackgroundResource(bgResId);
        iv_2.setBackgroundResource(bgResId);
        iv_3.setBackgroundResource(bgResId);
        // Unlike the resource ids above, the text colour is a parsed colour int, so setTextColor
        // takes it directly.
        int color = ApiUrls.isGrayTheme ? Color.parseColor("#FFFFFF") : Color.parseColor("#333333");
        tv_1.setTextColor(color);
        tv_2.setTextColor(color);
        tv_3.setTextColor(color);
        tv_4.setTextColor(color);
        tv_5.setTextColor(color);
        tv_6.setTextColor(color);
        tv_7.setTextColor(color);
        tv_8.setTextColor(color);
        tv_9.setTextColor(color);
        tv_10.setTextColor(color);
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Subclasses can override this to supply another InfoPresenter, and the cast in the logout
     * dialog still accepts it.
     */
    protected InfoPresenter createInfoPresenter() {
        return new InfoPresenter();
    }

    /**
     * The other UserView callbacks are left empty; this screen acts only in onLogout.
     */
    @Override
    public void onResetEmail() {

    }

    @Override
    public void onResetPhone() {

    }

    @Override
    public void onChangePhoneCaptcha() {

    }

    @Override
    public void onCancelAccount() {

    }

    @Override
    public void onAddFeedback() {

    }

    @Override
    public void onResetPassword() {

    }

    /**
     * Clears the login both in memory and in SP, then posts CODE_LOGGED_OUT so HomeFragment reloads its
     * home page.
     */
    @Override
    public void onLogout() {
        // Memory and SP are both cleared before the event is posted, so a subscriber handling
        // CODE_LOGGED_OUT no longer finds App.loginInfo set.
        App.loginInfo = null;
        SP.getInstance(getActivity()).clearLogin();
        ToastUtils.showToast("退出成功");
        EventBusHelper.post(new EventMessage<>(EventCode.CODE_LOGGED_OUT));
    }
}
