/*
 * Acts as a launch screen that restores the saved login session and theme choice, then opens
 * MainActivity after a short pause and closes itself. initView reads storage before initEvents
 * schedules the move. The delayed message comes back through handleMessage via a WeakHandler.
 * onDestroy removes a pending move so a closed screen does not start MainActivity.
 */
package com.pritanix.gov.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.base.BaseActivity;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.utils.WeakHandler;
import com.pritanix.gov.App;
import com.pritanix.gov.R;
import com.pritanix.gov.data.LoginInfo;
import com.google.gson.Gson;

public class InitActivity extends BaseActivity implements WeakHandler.MessageListener {

    private WeakHandler<InitActivity> handler;

    /**
     * Pause in milliseconds between showing this screen and switching to MainActivity.
     */
    private static final long SPLASH_DELAY_MS = 800L;
    private static final int MSG_FINISH = 0x0000;
    private static final int MSG_GO_MAIN = 0x0001;
    private String cachedText;

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    protected void initView() {
        //登录信息
        String loginJson = SP.getInstance(this).getString("login_json");
        // With no stored login JSON, App.loginInfo keeps whatever value it already had.
        if (!TextUtils.isEmpty(loginJson)) {
            App.loginInfo = new Gson().fromJson(loginJson, LoginInfo.class);
        }

        // Only a stored theme of 2 selects the grey theme. The default of 1 applies when nothing is
        // stored.
        ApiUrls.isGrayTheme = SP.getInstance(this).getInt("theme", 1) == 2;
    }

    @Override
    protected void initEvents() {
        // Brought to front of an already running task: just close
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // The handler exists only on this path, so after the early finish above it stays null, and
        // onDestroy checks for that.
        handler = new WeakHandler<>(this);
        handler.sendEmptyMessageDelayed(MSG_GO_MAIN, SPLASH_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(MSG_GO_MAIN);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FINISH:
                finish();
                break;
            case MSG_GO_MAIN:
                // MainActivity is started before finishing so the task always has a screen to
                // show.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
