/*
 * Popup for entering a six-character payment password, with optional amount and payment-source
 * lines. Every show method clears the entered password, disables the OK button and dims the host
 * Activity. The dismiss listener set in initView restores full brightness. OK is enabled only
 * while the password has six characters; tapping it passes the trimmed password to
 * PayListener.onPaySubmit. The reset link dismisses the popup and then calls onForgetPassword.
 */
package com.pritanix.commonlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritanix.commonlibrary.R;
import com.pritanix.commonlibrary.utils.KeyboardUtils;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.utils.Utils;

public class PayPopup extends PopupWindow {

    private PasswordView passwordView;
    private Button okButton;
    private TextView resetPwdText;
    private View moneyLayout;
    private TextView moneyText;
    private View sourceLayout;
    private TextView sourceText;
    private PayListener listener;
    /**
     * Must be an Activity, since every show method and the dismiss listener cast it to one for
     * dimming.
     */
    private Context context;

    public void clearPassword() {
        passwordView.clearPassword();
    }

    public PayPopup(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public void setOnPayListener(PayListener listener) {
        this.listener = listener;
    }

    public void setAmount(String amount) {
        // An empty or null amount hides the whole amount row instead of showing a blank one.
        if (TextUtils.isEmpty(amount)) {
            moneyLayout.setVisibility(View.GONE);
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder style = Utils.getAmoutStyle(context, amount, R.style.RMBStyle24);
            moneyText.setText(style);
        }
    }

    public void setAmount(double amount) {
        // The number is formatted by Utils.getMoney before styling.
        setAmount(Utils.getMoney(context, amount));
    }

    public void setResetPwdVisible(boolean visible) {
        resetPwdText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSourceText(String sourceText) {
        // Empty or null hides the source row.
        if (TextUtils.isEmpty(sourceText)) {
            sourceLayout.setVisibility(View.GONE);
        } else {
            sourceLayout.setVisibility(View.VISIBLE);
            this.sourceText.setText(sourceText);
        }
    }

    public void setOkText(String text) {
        // Empty or null falls back to the default label.
        if (TextUtils.isEmpty(text)) {
            okButton.setText("确认");
        } else {
            okButton.setText(text);
        }
    }

    @Override
    public void showAtLocation(View rootView, int gravity, int x, int y) {
        // Each show starts with an empty password and a disabled OK button, whatever was entered
        // the last time.
        passwordView.clearPassword();
        okButton.setEnabled(false);
        // Dims the Activity to 0.5; onDismiss sets it back to 1.0.
        Utils.darkenBackgroud((Activity) context, 0.5f);
        super.showAtLocation(rootView, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        passwordView.clearPassword();
        okButton.setEnabled(false);
        Utils.darkenBackgroud((Activity) context, 0.5f);
        // The two shorter showAsDropDown forms call the superclass four-argument form with
        // TOP|START gravity, not the override below, so clearing and dimming happen once.
        super.showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.START);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        passwordView.clearPassword();
        okButton.setEnabled(false);
        Utils.darkenBackgroud((Activity) context, 0.5f);
        super.showAsDropDown(anchor, xoff, yoff, Gravity.TOP | Gravity.START);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        passwordView.clearPassword();
        okButton.setEnabled(false);
        // This form dims to 0.6 rather than 0.5.
        Utils.darkenBackgroud((Activity) context, 0.6f);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popwin_pay_setting, null);
        moneyLayout = view.findViewById(R.id.layout_money);
        moneyText = view.findViewById(R.id.tv_money);
        sourceLayout = view.findViewById(R.id.layout_pay_source);
        sourceText = view.findViewById(R.id.tv_pay_source);
        resetPwdText = view.findViewById(R.id.tv_reset_pwd);
        resetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the popup closed before the listener runs, so
                // onForgetPassword sees the popup already dismissed.
                KeyboardUtils.hideKeyboard(passwordView);
                dismiss();

                if (listener != null) {
                    listener.onForgetPassword();
                }
            }
        });

        TextView closeText = view.findViewById(R.id.tv_close);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The showing check keeps a repeated tap from dismissing again.
                if (isShowing()) {
                    KeyboardUtils.hideKeyboard(passwordView);
                    dismiss();
                }
            }
        });
        passwordView = view.findViewById(R.id.input);
        passwordView.setInputCallBack(new PasswordView.InputCallback() {
            @Override
            public void onInputChanged(String text) {
                // Enables OK at exactly six characters; five or seven both leave it disabled.
                if (text.length() == 6) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        });
        okButton = view.findViewById(R.id.btn_ok);
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the checks, so surrounding spaces do not count toward the six.
                // Only the length is checked here, not which characters were typed.
                String password = passwordView.getPassword().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast("请输入密码");
                } else if (password.length() != 6) {
                    ToastUtils.showToast("密码必须为6位数字！");
                } else {
                    // With no listener the tap does nothing. The popup is not dismissed here; the
                    // listener decides whether to close it or call clearPassword().
                    if (listener != null) {
                        KeyboardUtils.hideKeyboard(passwordView);
                        listener.onPaySubmit(password);
                    }
                }
            }
        });

        this.setContentView(view);
        // Focusable lets the password field receive keyboard input inside the popup window.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // A tap outside the popup dismisses it, which also triggers the brightness restore.
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordView.requestFocus();
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // The keyboard is always shown and the window resizes around it, keeping the password
        // field above the keyboard.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.darkenBackgroud((Activity) PayPopup.this.context, 1.0f);
            }
        });
    }

    public interface PayListener {
        void onPaySubmit(String password);

        void onForgetPassword();
    }
}
