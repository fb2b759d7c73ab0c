/*
 * Lets a logged-in user cancel their account. The save button opens a confirmation dialog, and
 * confirming calls the presenter's cancelAccount. When the presenter reports success through
 * onCancelAccount, the session is cleared, a logged-out event is posted, a toast is shown and the
 * screen closes. Of the UserView callbacks, only onCancelAccount has a body here. The others are
 * empty.
 */
package com.pritanix.gov.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventCode;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.base.BaseMvpActivity;
import com.pritanix.commonlibrary.base.BasePresenter;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.commonlibrary.widget.CustomDialog;
import com.pritanix.gov.App;
import com.pritanix.gov.R;
import com.pritanix.gov.contract.UserContract;
import com.pritanix.gov.presenter.InfoPresenter;
import com.luck.picture.lib.tools.DoubleUtils;

public class LogoutActivity extends BaseMvpActivity<InfoPresenter> implements UserContract.UserView {
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.btn_save)
    TcButton btn_save;

    /**
     * Opens this screen from any context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutActivity.class);
        context.startActivity(intent);
    }

    /**
     * Supplies the InfoPresenter whose cancelAccount the confirmation dialog calls and whose
     * results arrive through the UserView callbacks below.
     */
    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    @Override
    protected void initView() {
        setupToolbar("注销账号");
        btn_save.setActive(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    protected void initEvents() {

    }

    @OnClick({R.id.tv_hint, R.id.btn_save})
    public void onViewClicked(View view) {
        // Taps that come too quickly after an earlier one are dropped before any dialog opens, in
        // addition to the debouncing listener in the binding.
        if (DoubleUtils.isFastDoubleClick()) return;
        // Clicks on tv_hint are routed here too, but no case matches them, so they do nothing.
        switch (view.getId()) {
            case R.id.btn_save:
                new CustomDialog
                        .CustomDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("确定要注销账号吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the request starts, and the
                                // result comes back later through onCancelAccount.
                                dialog.dismiss();
                                presenter.cancelAccount();
                            }
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .create().show();
                break;
        }

    }

    @Override
    public void onResetPassword() {

    }

    @Override
    public void onAddFeedback() {

    }

    @Override
    public void onResetEmail() {

    }

    @Override
    public void onResetPhone() {

    }

    @Override
    public void onCancelAccount() {
        // The session is cleared in memory and storage before CODE_LOGGED_OUT is posted, so
        // receivers already see it as logged out.
        App.loginInfo = null;
        SP.getInstance(this).clearLogin();
        EventBusHelper.post(new EventMessage<>(EventCode.CODE_LOGGED_OUT));
        ToastUtils.showToast("操作成功");
        finish();
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onChangePhoneCaptcha() {

    }
}
