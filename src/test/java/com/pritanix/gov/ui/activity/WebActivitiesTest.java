/*
 * Checks X5WebViewActivity and BaseWebActivity as their static start methods launch them from a
 * plain host activity. Each start call records an intent on the host, and started() or the base
 * screen test builds the web screen from that intent. The X5 view is read through the system
 * WebView it wraps, so Robolectric's ShadowWebView can show URLs, history, back calls and the
 * JavaScript bridge. The checks cover the toolbar and title, back key history and the bridge's
 * login storage and finish. They also cover whether a link loads in place or opens outside.
 */
package com.pritanix.gov.ui.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.R;
import com.pritanix.gov.view.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web page screens as their start methods open them. */
public class WebActivitiesTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so every test gets its own host and intent queue.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    private X5WebViewActivity started() {
        // Takes the intent the last start call recorded on the host and builds the screen from it.
        return Robolectric.buildActivity(X5WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static ShadowWebView web(X5WebView view) {
        // The X5 view's inner view is a system WebView here, so its Robolectric shadow is
        // available.
        return shadowOf((WebView) view.getView());
    }

    @Test
    public void x5OpensUrlWithOrWithoutToolbar() {
        // With the toolbar flag on, the given title is shown above the page.
        X5WebViewActivity.start(host, ApiUrls.getWebUrl() + "a", true, "速报详情");
        X5WebViewActivity titled = started();
        assertEquals(View.VISIBLE, titled.findViewById(R.id.toolbar).getVisibility());
        assertEquals("速报详情", ((TextView) titled.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(ApiUrls.getWebUrl() + "a", ((X5WebView) titled.findViewById(R.id.webview)).getUrl());

        X5WebViewActivity.start(host, ApiUrls.getWebUrl() + "b", false, "");
        X5WebViewActivity bare = started();
        assertEquals(View.GONE, bare.findViewById(R.id.toolbar).getVisibility());
        assertEquals(ApiUrls.getWebUrl() + "b", ((X5WebView) bare.findViewById(R.id.webview)).getUrl());
    }

    @Test
    public void x5BackWalksPageHistoryWhenAllowed() {
        for (boolean canGoBack : new boolean[]{true, false}) {
            // The first flag sets whether back may walk page history. With two history entries,
            // back goes back once when allowed, and finishes at once when not.
            X5WebViewActivity.start(host, ApiUrls.getWebUrl() + "a", canGoBack, false, "");
            X5WebViewActivity page = started();
            ShadowWebView web = web(page.findViewById(R.id.webview));
            web.pushEntryToHistory(ApiUrls.getWebUrl() + "a");
            web.pushEntryToHistory(ApiUrls.getWebUrl() + "b");
            page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals(canGoBack ? 1 : 0, web.getGoBackInvocations());
            assertEquals(!canGoBack, page.isFinishing());
            // A second back finishes the screen in both cases.
            page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void baseWebActivityShowsUrlAndStoresLogin() {
        BaseWebActivity.start(host, ApiUrls.getWebUrl() + "k");
        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowWebView web = web(page.mWebView);
        assertEquals(ApiUrls.getWebUrl() + "k", web.getLastLoadedUrl());
        // The page reaches the screen through the JavaScript interface named "android".
        BaseWebActivity.JsBridge bridge = (BaseWebActivity.JsBridge) web.getJavascriptInterface("android");
        bridge.login(PHONE, "u@x.cn", "tok1");
        SP sp = SP.getInstance(host);
        assertEquals(PHONE + " u@x.cn tok1", sp.getString("phone") + " " + sp.getString("mail") + " " + sp.getString("token"));
        for (String url : new String[]{ApiUrls.getWebUrl() + "m", "https://example.com/x"}) {
            // A URL under the app's web base loads in the web view, while any other URL is handed
            // to another activity by its data.
            page.mWebView.getWebViewClient().shouldOverrideUrlLoading(page.mWebView, url);
        }
        assertEquals(ApiUrls.getWebUrl() + "m", web.getLastLoadedUrl());
        assertEquals("https://example.com/x", shadowOf(page).getNextStartedActivity().getDataString());
        bridge.finish();
        assertTrue(page.isFinishing());
    }
}
