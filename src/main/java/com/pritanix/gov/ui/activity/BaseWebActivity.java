/*
 * Hosts a web page full-screen: initEvents reads the url extra and starts the loading animation,
 * then initView configures the X5WebView and loads that url, so url is null until initEvents has
 * run. PageClient keeps in-app navigation inside the view and shows the loading image while a page
 * loads, and ProgressChromeClient drives the progress bar. The page talks back through JsBridge,
 * registered as "android", which can save phone, mail and token into SP and close the activity.
 */
package com.pritanix.gov.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.pritanix.commonlibrary.base.BaseActivity;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.gov.R;
import com.pritanix.gov.utils.FuncUtils;
import com.pritanix.gov.view.X5WebView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebActivity extends BaseActivity {
    @BindView(R.id.webview)
    X5WebView mWebView;
    @BindView(R.id.progressWb)
    ProgressBar progressBar;
    @BindView(R.id.loadingImageView)
    ImageView waitprogress;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Set from the intent in initEvents; null when the intent carries no "url" extra.
     */
    private String url;
    @Override
    protected void initView() {
        initWebView();
        mWebView.loadUrl(url);
    }

    @Override
    protected void initEvents() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }
        ImmersionBar.setTitleBar(this,mWebView);
        // The loadingImageView background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable drawable = (AnimationDrawable) waitprogress.getBackground();
        drawable.start();
    }

    /**
     * Sets up the progress bar and the initExtras hook before the clients and settings, and
     * registers the bridge last, after JavaScript is enabled.
     */
    private void initWebView() {
        initProgressBar();
        initExtras();
        mWebView.setWebViewClient(new PageClient());
        mWebView.setWebChromeClient(new ProgressChromeClient());

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache size effectively unbounded. The cache, databases and
        // geolocation data all go in app-private directories.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // createInstance must come before getInstance, which needs an existing instance.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        registerJsBridge();
    }

    /**
     * Overridable so a subclass can expose a different bridge; the page sees this one as
     * window.android.
     */
    protected void registerJsBridge(){

        mWebView.addJavascriptInterface(new JsBridge(mWebView), "android");

    }

    // Hook for subclasses; does nothing here.
    public void initExtras() {
    }

    private void initProgressBar() {
        // A max of 100 matches the 0 to 100 progress values that onProgressChanged passes in.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(
                R.drawable.progressbar_webview));
    }

    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app's own pages open here, where the js bridge is; other links go to another app.
            if (!FuncUtils.openOutsideLink(BaseWebActivity.this, url)) {
                view.loadUrl(url);
            }
            // Returning true stops the WebView from loading the url itself; in-app pages were
            // loaded explicitly above.
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // The loading image shows from page start until onPageFinished hides it together with
            // the progress bar.
            waitprogress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            progressBar.setVisibility(View.GONE);
            waitprogress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load rather than proceeding.
            sslErrorHandler.cancel();
        }
    }


    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Below that, it is shown again if a finished page had hidden
            // it, e.g. a value of 40 after a completed load makes the bar visible at 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {

            super.onReceivedTitle(webView, title);

        }
    }

    @Override
    public int getLayoutId() {
        return  R.layout.fragment_home;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first steps through the web history; only when there is none does the key reach the
        // base handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and any Throwable from destroy is ignored. The
        // field is then nulled so later calls see the null check.
        if (null != mWebView) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
            mWebView = null;
        }
    }

    // Exposed to page scripts under the name "android".
    public class JsBridge {

        X5WebView webView;

        public JsBridge(X5WebView webView) {
            this.webView = webView;
        }

        /**
         * Stores the values in SP under "phone", "mail" and "token". The phone and mail keys are
         * the ones ChangePhoneActivity and ChangeMailActivity read and update.
         */
        @JavascriptInterface
        public void login(String phone, String mail, String token) {
            SP.getInstance(BaseWebActivity.this).putString("phone", phone);
            SP.getInstance(BaseWebActivity.this).putString("mail", mail);
            SP.getInstance(BaseWebActivity.this).putString("token", token);
        }

        /**
         * Lets the page close this activity.
         */
        @JavascriptInterface
        public void finish() {
            BaseWebActivity.this.finish();
        }
    }
}
