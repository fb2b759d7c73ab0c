/*
 * Shows one web page in a BaseWebFragment, configured entirely by intent extras that initData
 * reads before initView builds the layout. The page either gets a titled toolbar or sits under the
 * status bar without one. The fragment's callback closes the screen with RESULT_OK. Permission
 * results and back presses are passed down to the fragment.
 */
package com.pritanix.gov.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pritanix.commonlibrary.base.BaseActivity;
import com.pritanix.gov.R;
import com.pritanix.gov.ui.fragment.BaseWebFragment;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Web page screen: hosts a BaseWebFragment for the "url" extra, with a titled toolbar when
 * "showToolBar" is set. A login saved by the page closes it with RESULT_OK.
 */
public class X5WebViewActivity extends BaseActivity {

    private String url;
    private boolean canGoBack;
    private boolean showToolBar;
    private String title;
    private BaseWebFragment webFragment;

    public static void start(Context context, String url, boolean showToolBar, String title) {
        // This overload always passes canGoBack as true.
        start(context, url, true, showToolBar, title);
    }

    public static void start(Context context, String url, boolean canGoBack, boolean showToolBar, String title) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("canGoBack", canGoBack);
        intent.putExtra("showToolBar", showToolBar);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * No title extra is put, so a toolbar shown from here gets a null title.
     */
    public static void startForResult(Activity activity, String url, boolean canGoBack, boolean showToolBar, int requestCode) {
        Intent intent = new Intent(activity, X5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("canGoBack", canGoBack);
        intent.putExtra("showToolBar", showToolBar);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x5_webview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // These defaults apply when an extra is missing: back may navigate within the page, and
        // the toolbar stays hidden.
        canGoBack = intent.getBooleanExtra("canGoBack", true);
        showToolBar = intent.getBooleanExtra("showToolBar", false);
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initView() {
        if (showToolBar) {
            setupToolbar(title);
        } else {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
            // With the toolbar hidden, ImmersionBar offsets the web container for the status bar
            // so the page does not start beneath it.
            ImmersionBar.setTitleBar(this, findViewById(R.id.web_container));
        }
        // After a recreation the fragment manager has already restored the page fragment.
        webFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentById(R.id.web_container);
        if (webFragment == null) {
            webFragment = BaseWebFragment.newInstanceWithBackOption(url, canGoBack);
            getSupportFragmentManager().beginTransaction().add(R.id.web_container, webFragment).commit();
        }
        // loginSave runs on the page's JS thread, so the result is set on the UI thread.
        webFragment.setCallback(() -> runOnUiThread(() -> {
            // A caller of startForResult sees RESULT_OK only through this path; any other exit
            // leaves the default canceled result.
            setResult(RESULT_OK);
            finish();
        }));
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The page fragment asks through this activity, so its answers are handed on.
        webFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the fragment does not consume the back key, the activity finishes itself;
            // either way true is returned, so the default back handling never runs.
            if (!webFragment.handleBackKey(event)) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
