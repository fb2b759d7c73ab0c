/*
 * Changes the account's phone number in two steps. btn_code sends the old number, the new number
 * from et_pwd and the user type to InfoPresenter.changePhoneCaptcha; on success,
 * onChangePhoneCaptcha starts a 60-second countdown that keeps btn_code inactive. btn_save then
 * sends the same data plus the code to resetPhone, and onResetPhone saves the new number to SP and
 * closes the screen. The countdown is cancelled when the activity is destroyed.
 */
package com.pritanix.gov.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritanix.commonlibrary.base.AppContext;
import com.pritanix.commonlibrary.base.BaseMvpActivity;
import com.pritanix.commonlibrary.base.BasePresenter;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.utils.Utils;
import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.gov.App;
import com.pritanix.gov.R;
import com.pritanix.gov.contract.UserContract;
import com.pritanix.gov.presenter.InfoPresenter;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.HashMap;

public class ChangePhoneActivity extends BaseMvpActivity implements UserContract.UserView {
    @BindView(R.id.et_oldphone)
    EditText et_oldphone;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_save)
    TcButton btn_save;
    @BindView(R.id.btn_code)
    TcButton btn_code;
    /**
     * At most one countdown exists: each new captcha success cancels the old one first.
     */
    private SmsCountDownTimer smsTimer;
    /**
     * The stored number, read once in initView and sent as oldPhone.
     */
    private String currentPhone;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initEvents() {
        btn_code.setText("发送验证码");
    }

    @Override
    protected void initView() {
        setupToolbar("更换手机号");
        btn_save.bindInputs(et_pwd,et_code);
        // Only et_pwd is bound to the code button, while save is bound to both fields.
        btn_code.bindInputs(new TextView[]{et_pwd});
        currentPhone=SP.getInstance(this).getString("phone");
        et_oldphone.setText(currentPhone);
    }

    @OnClick({R.id.btn_save,R.id.btn_code})
    public void onViewClicked(View view) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // The number checks run before the switch, so both buttons require a non-empty valid
        // number; the code is checked only for save.
        String phone=et_pwd.getText().toString().trim();
        String code=et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("手机号不能为空");
            return;
        }
        if (!Utils.isPhoneNumberValid(phone)) {
            ToastUtils.showToast("请输入有效的手机号");
            return;
        }
        HashMap<String, Object> params=new HashMap<>();
        switch (view.getId()) {
            case R.id.btn_code:
                params.put("oldPhone",currentPhone);
                params.put("newPhone",phone);
                // userType is 1 in publicMode and 2 otherwise.
                params.put("userType", App.publicMode ? "1":"2");
                ((InfoPresenter) presenter).changePhoneCaptcha(params);
                break;
            case R.id.btn_save:
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                params.put("oldPhone",currentPhone);
                params.put("newPhone",phone);
                params.put("code",code);
                params.put("userType", App.publicMode ? "1":"2");
                ((InfoPresenter) presenter).resetPhone(params);
                break;

        }
    }

    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick touches btn_code after the activity is gone.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
    }

    @Override
    public void onResetEmail() {

    }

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
        // Saves the number as it reads in et_pwd when the response arrives, under the "phone" key
        // that initView read.
        SP.getInstance(AppContext.getContext()).putString("phone",et_pwd.getText().toString().trim());
        ToastUtils.showToast("操作成功");
        finish();
    }

    @Override
    public void onChangePhoneCaptcha() {
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        // 60000 ms with 1000 ms ticks, so the button counts down in whole seconds for one minute.
        smsTimer = new SmsCountDownTimer(60000, 1000);
        smsTimer.start();
    }

    @Override
    public void onCancelAccount() {
    }

    /**
     * Inner class, so its callbacks can update btn_code directly.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the minute ends, the button is active again with retry text.
            btn_code.setText("重新发送");
            btn_code.setActive(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 45300 ms left shows "45s". Each tick keeps the
            // button inactive.
            btn_code.setText((millisUntilFinished / 1000) + "s");
            btn_code.setActive(false);
        }
    }
}
