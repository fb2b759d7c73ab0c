/*
 * Changes the account's email: the old address is prefilled from SP and the save button is tied to
 * both fields through bindInputs. On save, the two trimmed addresses go to
 * InfoPresenter.resetEmail. On success, onResetEmail writes the new address back to SP and closes
 * the screen. Of the UserContract.UserView callbacks, only onResetEmail does anything here.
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
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.gov.R;
import com.pritanix.gov.contract.UserContract;
import com.pritanix.gov.presenter.InfoPresenter;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.HashMap;

public class ChangeMailActivity extends BaseMvpActivity implements UserContract.UserView{
    @BindView(R.id.et_oldmail)
    EditText et_oldmail;
    @BindView(R.id.et_mailagain)
    EditText et_mailagain;
    @BindView(R.id.btn_save)
    TcButton btn_save;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeMailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_mail;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initView() {
        setupToolbar("邮箱地址");
        // Reads the "mail" key that the web login bridge in BaseWebActivity writes.
        et_oldmail.setText(SP.getInstance(this).getString("mail"));
        btn_save.bindInputs(et_oldmail,et_mailagain);
    }

    @OnClick({ R.id.btn_save})
    public void onViewClicked(View view) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_save:
                String oldmail=et_oldmail.getText().toString().trim();
                String newmail=et_mailagain.getText().toString().trim();
                if (TextUtils.isEmpty(oldmail)|| oldmail.equals(newmail)){
                    ToastUtils.showToast("输入邮箱不能相同");
                    return;
                }
                HashMap<String,Object> params=new HashMap<>();
                params.put("oldEmail",oldmail);
                params.put("newEmail",newmail);
                ((InfoPresenter) presenter).resetEmail(params);
                break;
        }
    }

    /**
     * The cast in onViewClicked relies on this returning an InfoPresenter.
     */
    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    @Override
    public void onResetEmail() {
        // The new address is read from the field again when the response arrives, not taken from
        // the value that was sent.
        SP.getInstance(this).putString("mail",et_mailagain.getText().toString().trim());
        ToastUtils.showToast("操作成功");
        finish();
    }

    /**
     * This and the following callbacks are left empty; this screen triggers only resetEmail.
     */
    @Override
    public void onAddFeedback() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onResetPassword() {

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
}
