/*
 * A pop-up screen with the activity_sospop layout that closes itself when its root view is tapped;
 * start launches it from any context with no extras.
 */
package com.pritanix.gov.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritanix.commonlibrary.base.BaseActivity;
import com.pritanix.gov.R;

public class SOSPopActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SOSPopActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.rl_root)
    View rl_root;

    @OnClick(R.id.rl_root)
    public void onViewClicked(View view) {
        // The binding sends only rl_root clicks here; the id check keeps finish tied to that view.
        if (view.getId() == R.id.rl_root) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sospop;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvents() {

    }

}
