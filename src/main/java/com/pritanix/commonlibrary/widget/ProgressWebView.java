/*
 * A WebView that draws its own horizontal progress bar across its top, driven by an inner
 * WebChromeClient, and keeps link navigation inside itself. The constructor builds the bar,
 * installs both clients and configures WebSettings, so pages load with JavaScript and DOM storage
 * on, no caching and no zoom. Only the attribute constructor exists, so the view is created from a
 * layout or with an AttributeSet.
 */
package com.pritanix.commonlibrary.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.pritanix.commonlibrary.R;

public class ProgressWebView extends WebView {

	private ProgressBar progressBar;
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// WebView is an AbsoluteLayout, so the bar is added as a child at x 0, y 0, full width and
		// 10 pixels high, drawn over the page content.
		progressBar=new ProgressBar(context,null, android.R.attr.progressBarStyleHorizontal);
		AbsoluteLayout.LayoutParams params=new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,10,0,0);
		progressBar.setLayoutParams(params);
		Drawable drawable=context.getResources().getDrawable(R.drawable.progressbar_webview);
		progressBar.setProgressDrawable(drawable);
		addView(progressBar);

		setWebChromeClient(new ProgressChromeClient());
		setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书错误时不继续加载，由默认实现取消请求
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

				/**拦截url，单击网页中的链接时在本WebView中加载，不调用系统的activity来响应url
				 */

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					view.loadUrl(request.getUrl().toString());
				} else {
					view.loadUrl(request.toString());
				}

				// Returning true after loadUrl marks the click as handled here, so the page opens
				// in this WebView instead of being passed to another app.
				return true;
			}
		});

		WebSettings settings=getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		this.setVerticalScrollbarOverlay(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);

		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_NO_CACHE fetches every resource from the network and ignores cached copies.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort( true );
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(true);// 设置webview可以缩小至合适的可见区域
		settings.setSupportZoom(false);// 不支持缩放
		settings.setPluginState(WebSettings.PluginState.ON);//启用插件

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 这个东西在API16以上才有
			settings.setAllowFileAccessFromFileURLs(false);
		}
		settings.setAllowUniversalAccessFromFileURLs(false);//不允许 file://形式的地址中的js 跨域请求。
		settings.setAllowContentAccess(true);//允许访问 content:// 地址

	}

	/**
	 * Declared as an inner class so it can reach the enclosing view's progressBar.
	 */
	public class ProgressChromeClient extends WebChromeClient {  //用于显示进度条

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden, and any lower value shows it again, so a new page load
			// brings it back; for example, 30 shows the bar at 30 of its default maximum of 100.
			if (newProgress==100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility()==GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
