/*
 * Screen for changing the account password. The three password fields are handed to the save
 * button through bindEditTexts. On a save click, the new password and its confirmation are
 * compared, and all three entries are MD5-hashed and passed to InfoPresenter.resetPassword. The
 * presenter replies through the UserContract.UserView callbacks, and only onResetPassword acts on
 * the reply.
 */
package com.pritanix.gov.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritanix.commonlibrary.base.BaseMvpActivity;
import com.pritanix.commonlibrary.base.BasePresenter;
import com.pritanix.commonlibrary.utils.EncodeDecodeUtils;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.gov.R;
import com.pritanix.gov.contract.UserContract;
import com.pritanix.gov.presenter.InfoPresenter;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.HashMap;

public class ChangePwdActivity extends BaseMvpActivity implements UserContract.UserView {
    @BindView(R.id.et_oldpwd)
    EditText et_oldpwd;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_pwdagain)
    EditText et_pwdagain;
    @BindView(R.id.btn_save)
    TcButton btn_save;

    public static void start(Context context) {
        Intent starter = new Intent(context, ChangePwdActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        setupToolbar("修改密码");
        // The button receives all three fields; what it does with them is decided inside TcButton.
        btn_save.bindEditTexts(et_oldpwd,et_pwd,et_pwdagain);
    }

    @Override
    protected void initEvents() {

    }
    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        // Taps that DoubleUtils judges too close to the previous one are dropped, so a quick
        // double tap does not send two reset requests.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_save:
                String oldpwd = et_oldpwd.getText().toString().trim();
                String password = et_pwd.getText().toString().trim();
                String pwdagain = et_pwdagain.getText().toString().trim();
                // Both new entries are trimmed before comparing, so "abc " and "abc" count as
                // equal. An empty new password is reported with the same mismatch message. Only
                // the new password is checked; the old one is sent with whatever it holds.
                if (TextUtils.isEmpty(password) || !password.equals(pwdagain)) {
                    ToastUtils.showToast("输入密码不一致");
                    return;
                }
                HashMap<String,Object> hashMap = new HashMap<>();
                // Each value is sent as an MD5 digest from EncodeDecodeUtils rather than as typed
                // text. The map keys are sent exactly as spelled here.
                hashMap.put("oldPwd", EncodeDecodeUtils.getMD5(oldpwd));
                hashMap.put("newPwd", EncodeDecodeUtils.getMD5(password));
                hashMap.put("comfirmNewPwd", EncodeDecodeUtils.getMD5(pwdagain));
                ((InfoPresenter) presenter).resetPassword(hashMap);
                break;
        }
    }

    /**
     * BaseMvpActivity uses this to build the presenter; the casts in onViewClicked depend on it
     * returning an InfoPresenter.
     */
    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    /**
     * Success shows a toast and finish() closes the screen.
     */
    @Override
    public void onResetPassword() {
        ToastUtils.showToast("操作成功");
        finish();
    }
    /**
     * These callbacks belong to the shared view contract and stay empty, because this screen only
     * issues resetPassword.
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
    public void onLogout() {

    }

}
