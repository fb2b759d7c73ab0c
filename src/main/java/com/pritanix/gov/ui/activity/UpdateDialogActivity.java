/*
 * Presents an available update passed in as the "version" extra and walks the user from
 * confirmation to a download or install. Confirming runs Utils.checkTime, then the storage
 * permission check, then (on Android 8.0 and later) the unknown-sources install check, and only
 * then downloadUpdate. Permission results and the return from the system settings page feed back
 * into the same steps through onRequestPermissionsResult and onActivityResult. downloadUpdate
 * either offers to install an already downloaded package that passes size and signature checks, or
 * hands the URL, folder and file name to DLService and closes. Cancel and the back key just finish
 * the activity.
 */
package com.pritanix.gov.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.base.BaseActivity;
import com.pritanix.commonlibrary.utils.PermissionUtils;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.utils.Utils;
import com.pritanix.commonlibrary.widget.CustomDialog;
import com.pritanix.gov.R;
import com.pritanix.gov.data.Version;
import com.pritanix.gov.service.DLService;
import com.pritanix.gov.utils.Constans;

import java.io.File;
import java.util.Arrays;

/**
 * 更新弹出框
 */
public class UpdateDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes tell the storage permission answer apart from the install-sources
     * answer, in both onRequestPermissionsResult and onActivityResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 99;
    private static final int REQUEST_INSTALL_PACKAGES = 999;

    private TextView cancelButton;
    private TextView okButton;
    private TextView webButton;
    private TextView contentText;
    private TextView versionText;
    private Version version;

    /**
     * Folder the package is saved into and looked up in; downloadUrl is filled in from the version
     * in initView.
     */
    private String downloadPath = Constans.UPDATE_DOWNLOAD_PATH;
    private String downloadUrl;

    @Override
    protected void initEvents() {
        // Views are looked up by hand here. showVersion in initView uses versionText, so it
        // depends on this method having run first.
        versionText = findViewById(R.id.tv_version);
        okButton = findViewById(R.id.umeng_update_id_ok);
        webButton = findViewById(R.id.umeng_update_web);
        cancelButton = findViewById(R.id.umeng_update_id_cancel);

        contentText = findViewById(R.id.umeng_update_content);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The content text also routes to onClick but matches no case there, so tapping it does
        // nothing.
        contentText.setOnClickListener(this);
        webButton.setOnClickListener(this);
    }

    //清除下载目录下的文件
    private void clearDownloadDir() {
        Utils.deleteFolderFile(downloadPath, false);
    }

    //显示版本号
    private void showVersion() {
        versionText.setText("v" + version.getVersion());
    }

    @Override
    protected void initView() {
        // Requires a Version extra under "version"; the download URL is built from its url through
        // ApiUrls.getDownloadUrl.
        version = (Version) getIntent().getSerializableExtra("version");
        downloadUrl = ApiUrls.getDownloadUrl(version.getUrl());
        showVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.umeng_update_id_ok:
                // When Utils.checkTime returns false, the click is dropped with no message.
                if (!Utils.checkTime())
                    return;
                PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // canRequestPackageInstalls exists only from API 26, so older
                                // devices skip that check and go straight to the download.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startInstall();
                                } else {
                                    downloadUpdate();
                                }
                            }

                            @Override
                            public void onPermissionDenied(String... permissions) {
                                // A plain denial explains why storage is needed and lets the user
                                // request the permission again from that dialog.
                                String noticeName = "存储";
                                showPermissionRationale(noticeName, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
                            }

                            @Override
                            public void alwaysDenied(String... permissions) {
                                // On this first check, a permanent denial just requests again; the
                                // result handler below sends the user to the app's settings
                                // instead.
                                PermissionUtils.requestPermission(UpdateDialogActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
                            }
                        });
                break;
            case R.id.umeng_update_id_cancel:   //取消更新
                closeDialog();
                break;
            case R.id.umeng_update_web:   //在浏览器中打开下载地址
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Opens the same download address in whatever app handles a view of that URL,
                // leaving this dialog open.
                Uri content_url = Uri.parse(downloadUrl);
                intent.setData(content_url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after storage permission is granted on API 26 and later. Without the install-sources
     * right, it detours through the settings page, and the return from that page calls this method
     * again.
     */
    private void startInstall() {
        if (!getPackageManager().canRequestPackageInstalls()) {
            //没有未知来源权限  需要申请
            requestInstallPermission();
        } else {
            //有了未知来源权限 开始更新apk
            downloadUpdate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same outcomes as the first check, except that a permanent denial now opens the app's
        // settings page.
        if (requestCode == REQUEST_WRITE_STORAGE) {
            //权限回调
            PermissionUtils.onRequestPermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    grantResults, new PermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startInstall();
                            } else {
                                downloadUpdate();
                            }
                        }

                        @Override
                        public void onPermissionDenied(String... permissions) {
                            String noticeName = "存储";
                            showPermissionRationale(noticeName, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
                        }

                        @Override
                        public void alwaysDenied(String... permissions) {
                            String noticeName = "存储";
                            PermissionUtils.goToAppSetting(UpdateDialogActivity.this, noticeName);
                        }
                    });
        } else if (requestCode == REQUEST_INSTALL_PACKAGES) {
            // Both kinds of refusal lead back to requestInstallPermission, so the user is asked
            // again until they grant the right or cancel that dialog.
            PermissionUtils.onRequestPermissionResult(this, Manifest.permission.REQUEST_INSTALL_PACKAGES,
                    grantResults, new PermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            downloadUpdate();
                        }

                        @Override
                        public void onPermissionDenied(String... permissions) {
                            //再次申请
                            requestInstallPermission();
                        }

                        @Override
                        public void alwaysDenied(String... permissions) {
                            //不再提示 再次申请
                            requestInstallPermission();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unknown-sources page answers here, with no usable result code, so the permission is checked again.
        if (requestCode == REQUEST_INSTALL_PACKAGES) {
            startInstall();
        }
    }


    /**
     * 提示语
     *
     * @param noticeName 提示语
     */
    private void showPermissionRationale(String noticeName, String permission, int requestCode) {
        // Fills the permission_notice template with the permission's display name.
        String msg = String.format(getResources().getString(R.string.permission_notice), noticeName);
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-requests with the caller's request code, so the answer returns to the
                        // matching branch of onRequestPermissionsResult.
                        PermissionUtils.requestPermission(UpdateDialogActivity.this, permission, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 获取安装app需要的权限
     */
    private void requestInstallPermission() {
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("安装应用权限需要您在设置中手动开启")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system unknown-sources page for this package; the result
                        // arrives in onActivityResult under REQUEST_INSTALL_PACKAGES.
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_INSTALL_PACKAGES);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 关闭对话框
    private void closeDialog() {
        finish();
    }

    // 点击返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the activity, so it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    //下载更新包
    private void downloadUpdate() {
        // The file name comes from the version string; for example, version 2.3.1 gives
        // earthquake_2.3.1.apk, so each version has its own cached file.
        final String name = "earthquake_" + version.getVersion() + ".apk";
        // A false result stops here with a toast naming the folder, and no download starts.
        boolean flag = Utils.isFolderExists(downloadPath);
        if (!flag) {
            ToastUtils.showToast("创建目录失败:" + downloadPath);
            return;
        }
        final File file = new File(downloadPath, name);
        if (file.exists() && file.isFile()) {
            long mb = file.length();
            // A cached file is reused only if it is larger than 10,000,000 bytes and carries this
            // app's package name and signatures. For example, a 9,000,000-byte file is deleted and
            // downloaded again.
            if (mb > 10 * 1000 * 1000 && isSignedLikeThisApp(file)) {
                CustomDialog.CustomDialogBuilder cb = new CustomDialog.CustomDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("本地已存在该文件，直接安装吗")
                        .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Utils.doInstall(UpdateDialogActivity.this, file);
                                finish();
                            }
                        }).setNegativeButton("重新下载", (dialog, which) -> {
                            // Redownload starts DLService with the same three extras as
                            // startDownloadService, without deleting the existing file here.
                            dialog.dismiss();
                            //启动服务下载最新包
                            Intent intent = new Intent(UpdateDialogActivity.this, DLService.class);
                            intent.putExtra("url", downloadUrl);
                            intent.putExtra("path", downloadPath);
                            intent.putExtra("name", name);
                            startService(intent);
                            finish();
                        });
                cb.create().show();
            } else {
                // Files that are too small or fail the signature check are removed before the
                // fresh download is requested.
                file.delete();
                //启动服务下载最新包
                startDownloadService(name);
            }
        } else {
            startDownloadService(name);
        }
    }

    //本地安装包须与当前应用包名、签名一致
    private boolean isSignedLikeThisApp(File file) {
        // Parses the archive with its signatures and compares them, in order, with this installed
        // app's signatures. An unparseable file, missing signatures or a different package name
        // all give false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Passes the URL, folder and name to DLService and finishes at once, so the download continues
     * without this screen.
     */
    private void startDownloadService(String name) {
        Intent intent = new Intent(UpdateDialogActivity.this, DLService.class);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("path", downloadPath);
        intent.putExtra("name", name);
        startService(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_dialog;
    }
}
