/*
 * Hosts a web page in an X5 web view inside a fragment. initView picks the start URL and the
 * back-key policy, and lazyLoad then configures the view and loads that URL. Page scripts call
 * native code through the JsBridge object registered as "android", which stores login data,
 * reports the theme, starts shares and image downloads, and can close the activity. A file input
 * in the page opens a bottom chooser, then a permission check, then a camera or album activity.
 * onActivityResult passes the chosen Uri to whichever pending upload callback is set and then
 * clears that callback.
 */
package com.pritanix.gov.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.base.BaseFragment;
import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventCode;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.network.policy.NetworkType;
import com.pritanix.commonlibrary.utils.FileProviderUtils;
import com.pritanix.commonlibrary.utils.FileUtils;
import com.pritanix.commonlibrary.utils.LogUtils;
import com.pritanix.commonlibrary.utils.PermissionUtils;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.utils.Utils;
import com.pritanix.commonlibrary.widget.BottomDialog;
import com.pritanix.commonlibrary.widget.CustomDialog;
import com.pritanix.gov.App;
import com.pritanix.gov.R;
import com.pritanix.gov.data.LoginInfo;
import com.pritanix.gov.utils.Constans;
import com.pritanix.gov.utils.FuncUtils;
import com.pritanix.gov.utils.ShareUtils;
import com.pritanix.gov.view.X5WebView;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;

/**
 * Subclasses can override getInitialUrl, initExtras, logTitle and addJsBridge to supply the start
 * page, add setup, handle titles or register a different bridge, while the chooser, permission and
 * download logic stays here.
 */
public class BaseWebFragment extends BaseFragment {

    /**
     * FILE_CHOOSER_REQUEST and CAPTURE_REQUEST tag activity results. The three permission codes
     * tag permission results, and showPermissionDialog also uses them to choose its message text.
     * DOWNLOAD_PERMISSION_REQUEST gets the same storage wording as STORAGE_PERMISSION_REQUEST.
     */
    private static final int FILE_CHOOSER_REQUEST = 0x01;
    private static final int CAPTURE_REQUEST = 0x02;
    private static final int CAMERA_PERMISSION_REQUEST = 0x64;
    private static final int STORAGE_PERMISSION_REQUEST = 0xBC;
    private static final int DOWNLOAD_PERMISSION_REQUEST = 0xBD;
    /**
     * ButterKnife binds these views from the fragment_home layout. Several callbacks check
     * progressBar and waitprogress for null before using them.
     */
    @BindView(R.id.webview)
    X5WebView mWebView;
    @BindView(R.id.progressWb)
    ProgressBar progressBar;
    @BindView(R.id.loadingImageView)
    ImageView waitprogress;

    private BottomDialog chooserDialog;
    /**
     * uploadMessage holds the single-Uri callback from the openFileChooser-style entry points.
     * uploadMessageAboveL holds the Uri-array callback from onShowFileChooser. Whichever one is
     * non-null decides how onActivityResult replies. Each is set back to null once answered, so
     * the page gets exactly one answer per request.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private CustomDialog networkDialog;
    private String initialUrl;
    /**
     * onPageFinished updates currentUrl, and the network dialog's refresh button reloads it. It
     * stays null until the first page finishes loading.
     */
    protected String currentUrl;
    private LoginCallback callback;
    /**
     * When this is false, handleBackKey never steps back through web history, so the back key is
     * always left to the host.
     */
    private boolean canGoBack = true;
    /**
     * The name is fixed, so every capture writes to the same file in the Avatar folder. openCamera
     * deletes any earlier copy first.
     */
    private String photoFileName = "tmp.jpg";   //拍照临时图片名称

    /**
     * Only "url" is stored here. Because canGoBack is absent, initView's default of true applies.
     */
    public static BaseWebFragment newInstance(String url) {
        BaseWebFragment fragment = new BaseWebFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * canGoBack is boxed and stored as a Serializable. initView reads it back with getBoolean,
     * falling back to true.
     */
    public static BaseWebFragment newInstanceWithBackOption(String url, boolean canGoBack) {
        BaseWebFragment fragment = new BaseWebFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("canGoBack", canGoBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initView() {
        // The URL from a getInitialUrl override wins. The arguments are read only when that
        // override returns null or empty, and only in that case is canGoBack read. A subclass that
        // supplies its own URL therefore always keeps canGoBack true.
        initialUrl = getInitialUrl();
        if (TextUtils.isEmpty(initialUrl)) {
            if (getArguments() != null) {
                initialUrl = getArguments().getString("url");
                canGoBack = getArguments().getBoolean("canGoBack", true);
            }
        }
        ((AnimationDrawable) waitprogress.getBackground()).start();
    }

    @Override
    public void lazyLoad() {
        // Setup has to come before loadUrl so the clients, settings and bridge are in place when
        // the first page starts.
        initWebView();
        mWebView.loadUrl(initialUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        initProgressBar();
        initExtras();

        // WebClient decides where every navigation goes and toggles the loading indicators.
        // ChromeClient drives the progress bar and receives the page's file-chooser requests.
        mWebView.setWebViewClient(new WebClient());
        mWebView.setWebChromeClient(new ChromeClient());

        WebSettings settings = mWebView.getSettings();
        // The settings below enable JavaScript, DOM storage, geolocation and an app cache with no
        // size limit. The cache, database and geolocation stores are placed in app-private
        // directories, which getDir creates if they are missing.
        settings.setAllowFileAccess(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(true);

        settings.setSupportMultipleWindows(false);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // createInstance must run before getInstance. sync then pushes the current cookies to the
        // web view.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();

        // The bridge is registered last, after JavaScript has been enabled in the settings.
        addJsBridge();
    }

    /**
     * 添加js bridge
     */
    protected void addJsBridge() {
        // Page scripts reach this object as window.android. A subclass can override this method to
        // register a bridge with extra methods.
        mWebView.addJavascriptInterface(new JsBridge(mWebView), "android");
    }

    /**
     * 初始化头部进度条
     */
    private void initProgressBar() {
        if (progressBar != null) {
            // A maximum of 100 matches the 0–100 range that onProgressChanged reports.
            progressBar.setMax(100);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_webview));
        }
    }

    /**
     * 初始化其他扩展
     */
    public void initExtras() {
    }

    /**
     * 打印H5返回的网页标题
     *
     * @param title 网页标题
     */
    public void logTitle(String title) {
        LogUtils.e("shc-title", title);
    }

    /**
     * 处理返回事件
     *
     * @param event keyEvent
     * @return 是否处理
     */
    public boolean handleBackKey(KeyEvent event) {
        // The method goes back only when the view exists, has history and going back is allowed.
        // It returns true only in that case, so the caller should stop handling the key. False
        // lets the host run its default back behaviour.
        if (mWebView != null && mWebView.canGoBack() && canGoBack) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Both clients are detached before destroy so no page callback reaches this fragment
        // afterwards. Any exception thrown while destroying is swallowed.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * 通知登录状态改变
     */
    private void notifyLoginChanged() {
        // CODE_LOGGED_IN is posted on the bus first, which this fragment's own onEventBus ignores,
        // and then the optional callback is told.
        EventBusHelper.post(new EventMessage<>(EventCode.CODE_LOGGED_IN));
        if (callback != null) {
            callback.onLoginChanged();
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onEventBus(EventMessage eventMessage) {
        super.onEventBus(eventMessage);
        // The toast appears only when the new type is NONE, but the refresh dialog appears for
        // every network change. A theme change reloads the page so it can read the new value
        // through gettheme.
        if (eventMessage.getCode() == EventCode.CODE_NETWORK_STATE) {
            if (eventMessage.getData() == NetworkType.NONE) {
                ToastUtils.showToast("断网了，请检查网络");
            }
            showNetworkDialog();
        } else if (eventMessage.getCode() == EventCode.CODE_THEME_CHANGED) {
            mWebView.reload();
        }
    }

    private void showNetworkDialog() {
        // Any dialog already showing is dismissed first, so repeated network changes leave only
        // one dialog on screen. The refresh button loads currentUrl, the last finished page,
        // rather than the initial URL.
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
            networkDialog = null;
        }
        networkDialog = new CustomDialog.CustomDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("检测到网络变化，是否刷新页面？")
                .setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mWebView.loadUrl(currentUrl);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which))
                .create();
        networkDialog.show();
    }

    /**
     * 点取消
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        // The method is static, so the cancel lambda captures nothing from the fragment.
        dialog.dismiss();
    }

    /**
     * 获取初始url，使用url参数传值时不需要重写
     */
    public String getInitialUrl() {
        // Returning a non-empty URL here makes initView skip the "url" argument.
        return null;
    }

    public class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app's own pages open here, where the js bridge is; other links go to another app.
            if (!FuncUtils.openOutsideLink(getActivity(), url)) {
                view.loadUrl(url);
            }
            // Returning true means the view never navigates by itself. Each URL is either handed
            // to another app or loaded explicitly through view.loadUrl above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The spinner and the top bar appear whenever a page starts; onPageFinished and
            // onProgressChanged hide them again.
            if (null != waitprogress) {
                waitprogress.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Returns early when the bound view is gone, so nothing below runs against a destroyed
            // view.
            if (mWebView == null) {
                return;
            }
            currentUrl = url;
            waitprogress.setVisibility(View.GONE);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Clearing history on either home URL makes that page the bottom of the back stack.
            // handleBackKey then returns false there and the host handles the back key. The match
            // is exact string equality, so a home URL with an added query string would not clear
            // history.
            if (TextUtils.equals(Constans.HOME_PUBLIC, url) || TextUtils.equals(Constans.HOME_GOV, url)) {
                mWebView.clearHistory();
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Every SSL error cancels the request, so a page with a certificate problem does not
            // load.
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Both error overloads only call through and log. This one receives the code,
            // description and URL; the other receives request and error objects.
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LogUtils.e("shc", "onReceivedError:" + description + failingUrl);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);

            LogUtils.e("shc", "onReceivedError1:" + webResourceError.getDescription());
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (progressBar != null) {
                // At 100 the bar is hidden. For any lower value the bar is shown again if an
                // earlier page hid it, and then set. For example, 40 shows the bar filled to 40 of
                // 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Each title goes to logTitle, which subclasses can override to use the title.
            logTitle(title);
        }

        /**
         * The three single-Uri entry points all store the callback and open the same two-item
         * chooser. Their type and capture arguments do not change what the chooser offers.
         */
        public void openChooserWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;

            showChooser();
        }

        public void openChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;

            showChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;

            showChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            try {
                final String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length > 0) {
                    String acceptType = acceptTypes[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A callback that is still pending is answered with null before it is replaced, so
            // each callback the view hands over gets exactly one reply.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
            }

            uploadMessageAboveL = filePathCallback;

            showChooser();

            // Returning true tells the view that this fragment will answer filePathCallback
            // itself, later, through onActivityResult or clearFileCallbacks.
            return true;
        }
    }

    /**
     * 下载图片到文件夹
     */
    private void downloadImage(String imagePath) {
        // A path containing a ".." segment is refused, so the target file cannot be placed above
        // SAVE_IMAGE_PATH. For example, "a/../b.jpg" is rejected.
        if (hasParentSegment(imagePath)) {
            ToastUtils.showToast("找不到文件路径");
            return;
        }
        // The same relative path builds both the local target, by appending it to SAVE_IMAGE_PATH,
        // and the remote URL, through ApiUrls.getDownloadUrl. Missing parent folders are created
        // before the task starts.
        String filePath = Constans.SAVE_IMAGE_PATH + imagePath;
        LogUtils.d(filePath);
        File file = new File(filePath);
        File fileParent = file.getParentFile();
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        String url = ApiUrls.getDownloadUrl(imagePath);

        // The argument order matters: DownloadTask reads the URL as strings[0] and the local path
        // as strings[1].
        new DownloadTask().execute(url, filePath);
    }

    /**
     * 路径中是否包含上级目录
     */
    private static boolean hasParentSegment(String path) {
        // The path is split on both forward and back slashes. A segment must equal ".." exactly.
        // "img\\..\\x.png" splits to img, .., x.png and returns true, while "a..b/c.png" returns
        // false.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }


    //请求照相机权限
    private void requestCameraPermission() {
        // If the permission is granted, the camera opens directly. If it is denied, an explanation
        // dialog appears. On the alwaysDenied branch the permission is requested right away.
        // Results return to onRequestPermissionsResult under CAMERA_PERMISSION_REQUEST.
        PermissionUtils.checkMultiplePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                openCamera();
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                showPermissionDialog(CAMERA_PERMISSION_REQUEST);
            }

            @Override
            public void alwaysDenied(String... permissions) {
                PermissionUtils.requestMultiplePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA, CAMERA_PERMISSION_REQUEST);
            }
        });
    }

    //请求存储权限
    private void requestStoragePermission() {
        // Same flow as the camera request, but it checks write-storage access before opening the
        // album and uses STORAGE_PERMISSION_REQUEST.
        PermissionUtils.checkPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                openAlbum();

            }

            @Override
            public void onPermissionDenied(String... permissions) {
                showPermissionDialog(STORAGE_PERMISSION_REQUEST);
            }

            @Override
            public void alwaysDenied(String... permissions) {
                PermissionUtils.requestPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", STORAGE_PERMISSION_REQUEST);
            }
        });
    }


    //显示权限被拒绝的对话框
    private void showPermissionDialog(int requestCode) {
        String notice = getResources().getString(R.string.permission_notice);
        String dialogNotice = null;

        // The permission_notice string takes one placeholder, filled with the names of the missing
        // permissions. Any other request code leaves dialogNotice null, and no dialog is shown.
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            dialogNotice = String.format(notice, "相机和存储");
        } else if (requestCode == STORAGE_PERMISSION_REQUEST || requestCode == DOWNLOAD_PERMISSION_REQUEST) {
            dialogNotice = String.format(notice, "存储");
        }

        if (!TextUtils.isEmpty(dialogNotice))
            new AlertDialog.Builder(getActivity())
                    .setTitle("权限申请")
                    .setMessage(dialogNotice)
                    .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming repeats the system request under the same code, so the
                            // answer is routed back to onRequestPermissionsResult.
                            if (requestCode == CAMERA_PERMISSION_REQUEST) {
                                PermissionUtils.requestMultiplePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA, CAMERA_PERMISSION_REQUEST);
                            } else {
                                PermissionUtils.requestPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", requestCode);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling answers any pending upload callback with null, so the
                            // page's file input is not left waiting.
                            clearFileCallbacks();
                        }
                    })
                    .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each branch mirrors its check method. Granted continues to the camera or album, and
        // denied shows the explanation dialog again. alwaysDenied releases the pending upload
        // callbacks and then opens the app's settings page, since the system will no longer
        // prompt.
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            PermissionUtils.onRequestMultiplePermissionsResult(getActivity(), PermissionUtils.PERMISSIONS_CAMERA, new PermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    openCamera();
                }

                @Override
                public void onPermissionDenied(String... permissions) {
                    showPermissionDialog(CAMERA_PERMISSION_REQUEST);
                }

                @Override
                public void alwaysDenied(String... permissions) {
                    clearFileCallbacks();
                    PermissionUtils.goToAppSetting(getActivity(), "相机和存储");
                }
            });
        } else if (requestCode == STORAGE_PERMISSION_REQUEST) {
            PermissionUtils.onRequestPermissionResult(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", grantResults, new PermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    openAlbum();
                }

                @Override
                public void onPermissionDenied(String... permissions) {
                    showPermissionDialog(STORAGE_PERMISSION_REQUEST);
                }

                @Override
                public void alwaysDenied(String... permissions) {
                    clearFileCallbacks();
                    PermissionUtils.goToAppSetting(getActivity(), "存储");
                }
            });
        } else if (requestCode == DOWNLOAD_PERMISSION_REQUEST) {
            PermissionUtils.onRequestPermissionResult(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", grantResults
                    , new PermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {

                        }

                        @Override
                        public void onPermissionDenied(String... permissions) {
                            showPermissionDialog(DOWNLOAD_PERMISSION_REQUEST);
                        }

                        @Override
                        public void alwaysDenied(String... permissions) {
                            clearFileCallbacks();
                            PermissionUtils.goToAppSetting(getActivity(), "存储");
                        }
                    });
        }
    }

    private void showChooser() {
        // The dialog is built once and reused. Item 0 is the camera and item 1 is the album.
        // Cancelling it by back press or an outside tap goes through onActivityResult with
        // RESULT_CANCELED, which answers the pending callbacks with null.
        if (chooserDialog == null) {
            chooserDialog = new BottomDialog.BottomListBuilder<>(getActivity(), true)
                    .addItem("拍照")
                    .addItem("相册")
                    .setOnItemClickListener((dialog, view, position) -> {
                        onChooserItemSelected(dialog, view, position);
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onActivityResult(FILE_CHOOSER_REQUEST, Activity.RESULT_CANCELED, null);
                        }
                    })
                    .create();
        }

        chooserDialog.show();
    }

    private void onChooserItemSelected(BottomDialog dialog, View view, int position) {
        // The chooser closes before the permission flow starts, so any permission or explanation
        // dialog is not stacked on top of it.
        dialog.dismiss();
        if (position == 0) {
            //调用拍照
            requestCameraPermission();

        } else if (position == 1) {
            //调用相册
            requestStoragePermission();
        }
    }

    //打开相册获取图片
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK for image types is wrapped in the system chooser. The picked image comes
        // back under FILE_CHOOSER_REQUEST.
        intent.setType("image/*");
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "File Browser"), FILE_CHOOSER_REQUEST);
        } else {
            ToastUtils.showToast("未找到相册");
        }
    }

    //打开相机获取图片
    private void openCamera() {
        //相机获取的临时文件
        File avatarFile = getAvatarFile(photoFileName);
        // Deleting the leftover file means the fallback Uri in onActivityResult can only point at
        // a file written by this capture.
        if (avatarFile.exists()) {
            avatarFile.delete();
        }
        // The camera app receives a FileProvider content Uri as EXTRA_OUTPUT, and the read and
        // write grant flags let it write through that Uri.
        Uri cameraUri = FileProviderUtils.getUriForFile(getActivity(), avatarFile);
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, CAPTURE_REQUEST);
        } else {
            ToastUtils.showToast("摄像头异常");
        }
    }


    //获取头像文件
    private File getAvatarFile(String fileName) {
        // The Avatar folder sits in the app-specific external Pictures directory. mkdir creates
        // only that one level, since getExternalFilesDir creates its own directory.
        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "Avatar");
        if (!file.exists())
            file.mkdir();

        return new File(file, fileName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including the chooser's cancel path, answers both callbacks with null
        // and returns. The switch below therefore sees only RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            clearFileCallbacks();
            return;
        }
        switch (requestCode) {
            case FILE_CHOOSER_REQUEST:
                // The array callback takes priority over the single-Uri callback whenever it is
                // set.
                if (uploadMessageAboveL != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                break;
            case CAPTURE_REQUEST:
                if (uploadMessageAboveL != null) {
                    // If the camera app returns no Uri in data, the Uri of the temporary file
                    // passed as EXTRA_OUTPUT is used instead. The page then still receives the
                    // captured photo.
                    Uri uri = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                    if (uri == null) {
                        uri = FileProviderUtils.getUriForFile(getActivity(), getAvatarFile(photoFileName));
                    }
                    uploadMessageAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    uploadMessageAboveL = null;
                } else {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    if (result == null) {
                        result = FileProviderUtils.getUriForFile(getActivity(), getAvatarFile(photoFileName));
                    }
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                break;
            default:
                break;
        }
    }

    private void clearFileCallbacks() {
        // A null value tells the page that no file was chosen. Resetting both fields lets the next
        // chooser start with nothing pending.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (uploadMessageAboveL == null) {
            return;
        }

        // A multi-item ClipData fills one slot per item; for example, 3 picked images give an
        // array of 3 Uris. A non-null data string then replaces that array with a single-element
        // array, because it is assigned last. With no data the page receives null.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    public class JsBridge {
        X5WebView webView;

        public JsBridge(X5WebView webView) {
            this.webView = webView;
        }


        /**
         * 登录成功后存储信息
         */
        @JavascriptInterface
        public void loginSave(String info) {
            // An empty string is ignored. The raw JSON is saved before parsing, so loginGet later
            // returns exactly what the page sent. After a successful parse, phone, mail and token
            // are stored separately, App.loginInfo is replaced, and listeners are notified.
            if (TextUtils.isEmpty(info)) {
                return;
            }
            SP.getInstance(getActivity()).putString("login_json", info);
            Gson gson = new Gson();
            LoginInfo loginInfo = gson.fromJson(info, LoginInfo.class);
            if (loginInfo != null) {
                App.loginInfo = loginInfo;
                SP.getInstance(getActivity()).putString("phone", loginInfo.getUserInfo().getPhone());
                SP.getInstance(getActivity()).putString("mail", loginInfo.getUserInfo().getEmail());
                SP.getInstance(getActivity()).putString("token", loginInfo.getToken());

                notifyLoginChanged();
            }
        }

        /**
         * 获取登录信息
         */
        @JavascriptInterface
        public String loginGet() {
            // "{}" is returned both when nothing is stored and when the stored value is empty, so
            // the page always receives a non-empty JSON object string.
            String info = SP.getInstance(getActivity()).getString("login_json", "{}");
            if (!TextUtils.isEmpty(info)) {
                return info;
            } else {
                return "{}";
            }
        }


        @JavascriptInterface
        public String gettheme() {
            // The stored theme int defaults to 1 and goes back as a string, for example "1".
            return "" + SP.getInstance(getActivity()).getInt("theme", 1);
        }

        /**
         * 微信朋友圈分享
         */
        @JavascriptInterface
        public void shareWeiChatMoments(String title, String content, String targetUrl, String iconUrl) {
            // In each share method the icon path goes through ApiUrls.getDownloadUrl to become a
            // full URL, and every result is reported to shareListener. shareSinaWeibo passes no
            // title.
            ShareUtils.shareWeiChatMoments(title, content, targetUrl, null, ApiUrls.getDownloadUrl(iconUrl), shareListener);
        }

        /**
         * 微信分享
         */
        @JavascriptInterface
        public void shareWeiChat(String title, String content, String targetUrl, String iconUrl) {
            ShareUtils.shareWeiChat(title, content, targetUrl, null, ApiUrls.getDownloadUrl(iconUrl), shareListener);
        }


        /**
         * QQ分享
         */
        @JavascriptInterface
        public void shareToQQ(String title, String content, String targetUrl, String iconUrl) {
            ShareUtils.shareToQQ(title, content, targetUrl, null, ApiUrls.getDownloadUrl(iconUrl), shareListener);
        }

        /**
         * 新浪微博分享
         */
        @JavascriptInterface
        public void shareSinaWeibo(String title, String content, String targetUrl, String iconUrl) {
            ShareUtils.shareSinaWeibo(content, targetUrl, ApiUrls.getDownloadUrl(iconUrl), shareListener);
        }

        @JavascriptInterface
        public void finish() {
            // This closes the whole host activity, not only this fragment.
            getActivity().finish();
        }

        @JavascriptInterface
        public void loadUrl(String url) {
            // Despite its name, this method does not navigate the web view. It sends the URL to
            // another app through ACTION_VIEW.
            Uri uri = Uri.parse(url);
            Intent intentWeb = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intentWeb);
        }

        /**
         * 检查存储权限后下载图片
         */
        @JavascriptInterface
        public void download(String path) {
            // Page calls arrive on the js thread; the permission check and the download task run on the UI thread.
            getActivity().runOnUiThread(() -> PermissionUtils.checkPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    // The empty-path check runs only after the permission is granted.
                    // downloadImage then also refuses paths containing "..".
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.showToast("找不到文件路径");
                        return;
                    }
                    downloadImage(path);
                }

                @Override
                public void onPermissionDenied(String... permissions) {
                    showPermissionDialog(DOWNLOAD_PERMISSION_REQUEST);
                }

                @Override
                public void alwaysDenied(String... permissions) {
                    // This requests the permission under DOWNLOAD_PERMISSION_REQUEST, so the
                    // answer is routed to the matching branch of onRequestPermissionsResult.
                    PermissionUtils.requestPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", DOWNLOAD_PERMISSION_REQUEST);
                }
            }));
        }
    }

    //分享结果回调监听
    private PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Errors are told apart by the exception's simple class name, so no exception class
            // has to be referenced. Either of the two names gives the install-or-upgrade message,
            // and any other error gives a generic failure message.
            if ("WechatClientNotExistException".equals(t.getClass().getSimpleName()) || "WechatTimelineNotSupportedException".equals(t.getClass().getSimpleName())) {
                ToastUtils.showToast("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
            } else {
                ToastUtils.showToast("分享失败，请稍等后重试");
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtils.showToast("分享取消");
        }
    };

    /**
     * 登录回调接口
     */
    public interface LoginCallback {

        /**
         * setCallback registers this, and notifyLoginChanged calls it after the event-bus post
         * each time the page saves login data.
         */
        void onLoginChanged();
    }


    /**
     * onPreExecute and onPostExecute run on the main thread and show or hide the loading view.
     * doInBackground runs on a worker thread and yields the saved path on success or null on
     * failure.
     */
    class DownloadTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... strings) {
            return downloadFile(strings);
        }

        protected String downloadFile(String... strings) {
            String src = strings[0];
            String path = strings[1];
            // FileUtils.downloadFile reports success as a boolean, and the task turns that into
            // the path or null.
            boolean result = FileUtils.downloadFile(src, path);
            if (result) {
                return path;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            onDownloadResult(s);
        }

        protected void onDownloadResult(String filePath) {
            super.onPostExecute(filePath);
            // An empty or null path means the download failed. Otherwise the file is registered
            // with the gallery.
            hideLoading();
            if (TextUtils.isEmpty(filePath)) {
                ToastUtils.showToast("文件下载失败");
            } else {
                ToastUtils.showToast("已保存到相册");
                //通知图片更新
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // From Android 10 the media store refuses a _data path; the scan below adds the file.
                    ContentValues values = new ContentValues();
                    // Below Android 10, a media row is inserted with the file path and a JPEG MIME
                    // type. The scan that follows runs on every version.
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }

                Utils.scanPhotos(filePath, getActivity());
            }
        }
    }
}
