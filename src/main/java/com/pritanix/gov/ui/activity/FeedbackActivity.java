/*
 * Screen for sending written feedback. A counter under the text box shows the typed length against
 * 200. Submit trims the text, rejects empty input, and passes the text plus a channel number
 * chosen by App.publicMode to InfoPresenter.addFeedback. The presenter replies through
 * UserContract.UserView, and only onAddFeedback acts, toasting success and closing the screen.
 */
package com.pritanix.gov.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritanix.commonlibrary.base.BaseMvpActivity;
import com.pritanix.commonlibrary.base.BasePresenter;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.gov.App;
import com.pritanix.gov.R;
import com.pritanix.gov.contract.UserContract;
import com.pritanix.gov.presenter.InfoPresenter;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.HashMap;

public class FeedbackActivity extends BaseMvpActivity implements UserContract.UserView {
    /**
     * Channel values sent with the feedback: 1 when App.publicMode is set, otherwise 2.
     */
    private static int CHANNEL_PRIMARY = 1;
    private static int CHANNEL_SECONDARY = 2;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    public static void start(Context context) {
        Intent starter = new Intent(context, FeedbackActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        setupToolbar("问题反馈");

    }

    @Override
    protected void initEvents() {
        // Only afterTextChanged does any work. It counts the untrimmed text, so spaces are
        // included here even though submit trims them; for example, 12 typed characters show
        // "12/200字".
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = 0;
                // A cleared box gives length 0 and shows "0/200字".
                if (!TextUtils.isEmpty(editable)) {
                    length = editable.length();
                }
                tv_count.setText(length + "/200字");
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        // Taps judged too close to the previous one are dropped, so one submit does not send two
        // requests.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_submit:
                String content = et_content.getText().toString().trim();
                // Whitespace-only text trims to empty, so it shows the toast and sends nothing.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("内容不能为空");
                    return;
                }
                // For example, with publicMode true the map carries channel 1; with it false,
                // channel 2.
                int channel = App.publicMode ? CHANNEL_PRIMARY :CHANNEL_SECONDARY;
                HashMap<String,Object> hashMap = new HashMap<>();
                hashMap.put("feedback",content);
                hashMap.put("channel",channel);
                ((InfoPresenter) presenter).addFeedback(hashMap);
                break;
        }
    }

    /**
     * BaseMvpActivity uses this to build the presenter; the cast in onViewClicked depends on it
     * returning an InfoPresenter.
     */
    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Success shows a toast and finish() closes the screen.
     */
    @Override
    public void onAddFeedback() {
        ToastUtils.showToast("反馈成功");
        finish();
    }

    /**
     * These callbacks belong to the shared view contract and stay empty, because this screen only
     * issues addFeedback.
     */
    @Override
    public void onResetPassword() {

    }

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
    public void onLogout() {

    }

}
