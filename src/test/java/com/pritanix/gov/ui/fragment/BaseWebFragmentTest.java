/*
 * Checks BaseWebFragment hosted in X5WebViewActivity, or in MainActivity as the home fragment, by
 * calling its JavaScript bridge, its web view client and its chrome client directly. open() builds
 * the host with a page URL and returns the bridge the page would see. Login saving, theme reads,
 * sharing, image download, links, file choosing, network changes and home reloads are then checked
 * through preferences and toasts. They are also checked through started intents, dialogs and the
 * shadow web view. Sharing and download use the base class's backend server, which the download
 * test restarts on the same port with its own files folder.
 */
package com.pritanix.gov.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pritanix.backend.BackendServer;
import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.network.policy.NetworkType;
import com.pritanix.commonlibrary.utils.FileProviderUtils;
import com.pritanix.commonlibrary.utils.PermissionUtils;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.gov.App;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.R;
import com.pritanix.gov.ui.activity.MainActivity;
import com.pritanix.gov.ui.activity.X5WebViewActivity;
import com.pritanix.gov.utils.Constans;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The web page fragment as X5WebViewActivity and MainActivity host it; the page's calls go to its bridge. */
public class BaseWebFragmentTest extends AppTestBase {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Set by open(); tests that call open() read the host and fragment through these.
     */
    private X5WebViewActivity activity;
    private BaseWebFragment fragment;

    public static class Codes {
        public final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(EventMessage message) {
            seen.add(message.getCode());
        }
    }

    /**
     * The fragment sits in the activity's web_container, and the bridge is the object registered
     * as "android" on its web view.
     */
    private BaseWebFragment.JsBridge open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class).putExtra("url", ApiUrls.getWebUrl() + "page");
        activity = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        fragment = (BaseWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.web_container);
        return (BaseWebFragment.JsBridge) web(fragment).getJavascriptInterface("android");
    }

    /** The page reports it has loaded, as the web view does. */
    private static void finished(BaseWebFragment fragment, String url) {
        fragment.mWebView.getWebViewClient().onPageFinished(fragment.mWebView, url);
    }

    private static ShadowWebView web(BaseWebFragment fragment) {
        return shadowOf((WebView) fragment.mWebView.getView());
    }

    @Test
    public void loginSaveStoresLoginAndClosesLoginPage() {
        BaseWebFragment.JsBridge bridge = open();
        Codes codes = new Codes();
        EventBus.getDefault().register(codes);
        // An empty string stores nothing: loginGet() answers "{}" and the page stays open.
        bridge.loginSave("");
        assertEquals("{}", bridge.loginGet());
        assertFalse(activity.isFinishing());

        String token = server.issueToken(PHONE);
        String json = "{\"token\":\"" + token + "\",\"userInfo\":{\"phone\":\"" + PHONE + "\",\"email\":\"u@x.cn\"}}";
        // A login with a server-issued token is kept verbatim, split into phone, mail and token
        // preferences, and set as App.loginInfo. It posts exactly one code, 100083, and closes the
        // page with RESULT_OK.
        bridge.loginSave(json);
        idle();
        SP sp = SP.getInstance(activity);
        assertEquals(json, bridge.loginGet());
        assertEquals(PHONE + " u@x.cn " + token, sp.getString("phone") + " " + sp.getString("mail") + " " + sp.getString("token"));
        assertEquals(token, App.loginInfo.getToken());
        assertEquals(List.of(100083), codes.seen);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        sp.putInt("theme", 2);
        // The stored theme number is answered as a string.
        assertEquals("2", bridge.gettheme());
    }

    @Test
    public void sharesReachShareSdkWithPageContent() {
        BaseWebFragment.JsBridge bridge = open();
        // Before any client is installed, WeChat moments warns that WeChat is missing and Weibo
        // reports a failed share.
        bridge.shareWeiChatMoments("T", "C", "http://h5/a", "a.png");
        idle();
        assertEquals("目前您的微信版本过低或未安装微信，需要安装微信才能使用", getTextOfLatestToast());
        bridge.shareSinaWeibo("T", "C", "http://h5/a", "a.png");
        idle();
        assertEquals("分享失败，请稍等后重试", getTextOfLatestToast());

        // Once the package is present, the share is sent to that client and reported as a success.
        install("com.tencent.mm");
        bridge.shareWeiChat("T", "C", "http://h5/a", "a.png");
        assertShared("com.tencent.mm");
        install("com.tencent.mobileqq");
        bridge.shareToQQ("T", "C", "http://h5/a", "a.png");
        assertShared("com.tencent.mobileqq");
    }

    private void install(String client) {
        // Registering a PackageInfo under the client's package name is enough for the share to
        // find it.
        PackageInfo info = new PackageInfo();
        info.packageName = client;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The client app got the page's title, text with link, and the image's download URL. */
    private void assertShared(String client) {
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(client, sent.getPackage());
        // The image name becomes a download URL on the backend server, and the text carries the
        // content, a space and the link.
        assertEquals("T|C http://h5/a|" + server.baseUrl() + "eq-api/common/download?fileName=a.png",
                sent.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + sent.getStringExtra(Intent.EXTRA_TEXT) + "|"
                        + sent.getParcelableExtra(Intent.EXTRA_STREAM));
        idle();
        assertEquals("分享成功", getTextOfLatestToast());
    }

    @Test
    public void downloadSavesImageToCameraFolder() throws Exception {
        // A temporary files folder holding a three-byte picture is served by a new server on the
        // old port, so URLs built from the earlier address still reach it.
        File files = Files.createTempDirectory("eq-files").toFile();
        Files.write(new File(files, "pic.jpg").toPath(), new byte[]{1, 2, 3});
        int port = server.port();
        server.stop();
        server = BackendServer.start(port, files);
        BaseWebFragment.JsBridge bridge = open();
        bridge.download("pic.jpg");
        // Without storage permission, the first download only asks for it.
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);

        // A name that climbs out of the folder is refused with a toast about the file path.
        bridge.download("../pic.jpg");
        assertEquals("找不到文件路径", getTextOfLatestToast());
        bridge.download("missing.jpg");
        // Download results come back asynchronously, so the toasts are polled for.
        pump(() -> "文件下载失败".equals(getTextOfLatestToast()));
        bridge.download("pic.jpg");
        pump(() -> "已保存到相册".equals(getTextOfLatestToast()));
        String saved = Constans.SAVE_IMAGE_PATH + "pic.jpg";
        // The saved copy holds exactly the served bytes and is passed to the media scanner.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(saved).toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
        // as a page calls it, from the js thread
        Executors.newSingleThreadExecutor().submit(() -> bridge.download("missing.jpg")).get();
        pump(() -> "文件下载失败".equals(getTextOfLatestToast()));
    }

    @Test
    public void finishClosesAndLoadUrlOpensBrowser() {
        BaseWebFragment.JsBridge bridge = open();
        // A URL passed to the bridge opens as an ACTION_VIEW intent with that URI.
        bridge.loadUrl("https://example.com/x");
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("https://example.com/x"), browse.getData());
        bridge.finish();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outsideLinksOpenInBrowser() {
        open();
        for (String url : new String[]{ApiUrls.getWebUrl() + "next", "https://example.com/x"}) {
            fragment.mWebView.getWebViewClient().shouldOverrideUrlLoading(fragment.mWebView, url);
        }
        assertEquals(ApiUrls.getWebUrl() + "next", web(fragment).getLastLoadedUrl());
        assertEquals(Uri.parse("https://example.com/x"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void fragmentMadeWithUrlOnlyGoesBackInPageHistory() {
        // A fragment made with only a URL, in a plain FragmentActivity, handles back itself while
        // its page history has an earlier entry.
        BaseWebFragment page = BaseWebFragment.newInstance(ApiUrls.getWebUrl() + "a");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        web(page).pushEntryToHistory(ApiUrls.getWebUrl() + "a");
        web(page).pushEntryToHistory(ApiUrls.getWebUrl() + "b");
        assertTrue(page.handleBackKey(null));
    }

    @Test
    public void fileInputTakesPhotoWithCamera() throws Exception {
        open();
        List<Uri[]> picked = new ArrayList<>();
        choose("拍照", picked);
        // Choosing the camera first asks for the camera permissions.
        assertArrayEquals(PermissionUtils.PERMISSIONS_CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS_CAMERA);
        // The capture intent needs an activity that resolves it, so one is registered before the
        // permission answer.
        addApp(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // Both permissions are answered as granted (0) under request code 0x64.
        activity.onRequestPermissionsResult(0x64, PermissionUtils.PERMISSIONS_CAMERA, new int[]{0, 0});
        // A camera result with no data still yields the URI of the temporary photo file under
        // Pictures/Avatar.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Avatar/tmp.jpg");
        assertArrayEquals(new Uri[]{FileProviderUtils.getUriForFile(activity, photo)}, picked.get(0));
        // a camera app that answers with an empty intent
        choose("拍照", picked);
        // An empty result intent yields the same file URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertArrayEquals(picked.get(0), picked.get(1));
        List<Uri> single = new ArrayList<>();
        // The single-URI chooser callback gets that same photo URI.
        fragment.mWebView.getWebChromeClient().openFileChooser(single::add, "image/*", "");
        ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").getParent()).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(List.of(picked.get(0)[0]), single);
    }

    @Test
    public void fileInputPicksFromAlbumOrCancels() throws Exception {
        open();
        List<Uri[]> picked = new ArrayList<>();
        choose("相册", picked);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        addApp(Intent.ACTION_PICK, "image/*");
        // The storage permission is answered as granted under request code 0xBC, and the picked
        // image's URI is passed back as is.
        activity.onRequestPermissionsResult(0xBC, new String[]{STORAGE}, new int[]{0});
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked.get(0));

        fragment.mWebView.getWebChromeClient().onShowFileChooser(fragment.mWebView, picked::add, null);
        // Closing the chooser dialog still answers the callback, with null.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_close).performClick();
        idle();
        assertEquals(2, picked.size());
        assertNull(picked.get(1));
    }

    /**
     * Opens the chooser, requires both the camera and album rows, then clicks the view holding the
     * chosen label.
     */
    private void choose(String item, List<Uri[]> picked) {
        fragment.mWebView.getWebChromeClient().onShowFileChooser(fragment.mWebView, picked::add, null);
        idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(find(chooser.getWindow().getDecorView(), "拍照"));
        assertNotNull(find(chooser.getWindow().getDecorView(), "相册"));
        ((View) find(chooser.getWindow().getDecorView(), item).getParent()).performClick();
    }

    /**
     * Registers a placeholder activity with a default-category filter for the action, plus the
     * MIME type when one is given, so the intent resolves.
     */
    private void addApp(String action, String type) throws Exception {
        ComponentName app = new ComponentName("com.example.app", "com.example.app.Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) filter.addDataType(type);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, or null when
     * none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void networkChangeOffersRefreshOfCurrentPage() {
        open();
        // Only "page" finishes loading; "next" is loaded but never reported as finished.
        finished(fragment, ApiUrls.getWebUrl() + "page");
        fragment.mWebView.loadUrl(ApiUrls.getWebUrl() + "next");
        // A switch to Wi-Fi shows no toast, only the refresh dialog.
        activity.onNetworkStateChanged(NetworkType.WIFI);
        idle();
        assertNull(getTextOfLatestToast());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "检测到网络变化，是否刷新页面？"));
        // Losing the network toasts and keeps the refresh dialog.
        activity.onNetworkStateChanged(NetworkType.NONE);
        idle();
        assertEquals("断网了，请检查网络", getTextOfLatestToast());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "检测到网络变化，是否刷新页面？"));
        // Refresh reloads the last finished page, "page", not the later "next".
        find(dialog, "刷新").performClick();
        assertEquals(ApiUrls.getWebUrl() + "page", web(fragment).getLastLoadedUrl());
    }

    @Test
    public void homeReloadsOnThemeAndLoginEvents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_home");
        finished(home, App.getHomeUrl());
        // With the home page loaded, codes 100078 and 100081 each reload it once.
        EventBusHelper.post(new EventMessage<>(100078));
        EventBusHelper.post(new EventMessage<>(100081));
        assertEquals(2, web(home).getReloadInvocations());
        // Once another page has finished, 100082 loads the home URL again instead of reloading, so
        // the count stays 2.
        finished(home, ApiUrls.getWebUrl() + "page");
        EventBusHelper.post(new EventMessage<>(100082));
        assertEquals(App.getHomeUrl(), web(home).getLastLoadedUrl());
        assertEquals(2, web(home).getReloadInvocations());
    }
}
