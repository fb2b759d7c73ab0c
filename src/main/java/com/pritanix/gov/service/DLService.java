/*
 * Background service that downloads one file, named by the url, path and name extras of its start
 * intent, and shows the progress in a notification. On completion it hands the file to
 * Utils.doInstall and stops itself. Each start command cancels any running download, resets the
 * retry count, builds a Notification.Builder on API 26+ or a NotificationCompat.Builder below
 * that, and calls startDownload. Failures retry after one second up to three times, then show a
 * toast and clear notifications. A connectivity receiver restarts the download when the network
 * returns; downloadUrl being non-null marks a download as active.
 */
package com.pritanix.gov.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.download.library.manager.DownloadManager;
import cn.download.library.callback.DownloadCallback;

import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.utils.LogUtils;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.commonlibrary.utils.Utils;
import com.pritanix.gov.R;

import java.io.File;

/**
 * @description： 下载
 */
public class DLService extends Service {

    /**
     * Reached only after the retries run out, when retryDownload sends message 88. Any message is
     * treated as the final failure and clears every notification posted through this manager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtils.showToast("下载失败，请稍后重试！");
            notificationManager.cancelAll();
        }
    };
    private final String TAG = this.getClass().getSimpleName();
    private NotificationManager notificationManager;
    private String downloadUrl;
    private String savePath;
    private String fileName;
    /**
     * The total size reported by onConnected, used as the progress bar maximum; it stays 0 until
     * then.
     */
    private int fileLength;


    /**
     * Only one of these two is created per start, chosen by SDK level. The callbacks pick the same
     * one with the same check, so the other stays null.
     */
    private Notification.Builder builder;
    private NotificationCompat.Builder compatBuilder;
    private final int notificationId = 1025;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Counts retries for the current download; reset by each start command and after the last
     * retry fails.
     */
    private int retryCount;
    private final int maxRetryCount = 3;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver ignores broadcasts while no download is active: before the first start
        // notificationManager is still null, and after clearAndStop downloadUrl is null.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service after killing it; with
        // no url to read, nothing starts.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        // A new start first cancels the download still keyed by the old url, so at most one runs
        // at a time.
        if (downloadUrl != null) DownloadManager.getInstance(this).cancel(downloadUrl);
        LogUtils.e("tc","onStartCommand");
        retryCount = 0;
        downloadUrl = intent.getStringExtra("url");
        savePath = intent.getStringExtra("path");
        fileName = intent.getStringExtra("name");
        getNotificationManager();
        // The "apk" channel must exist before a notification using that channel id is posted on
        // API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createChannel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = createBuilder(getString(R.string.app_name), android.R.drawable.stat_sys_download);
        } else {
            compatBuilder = createCompatBuilder(getString(R.string.app_name), android.R.drawable.stat_sys_download);
        }
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }


    private NotificationCompat.Builder createCompatBuilder(String title, int icon) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //通知渠道ID
            builder = new NotificationCompat.Builder(getApplicationContext(), "apk");
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        builder.setOnlyAlertOnce(true);
        builder.setContentTitle(title);
        builder.setSmallIcon(icon);
        builder.setVibrate(null);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setTicker(getString(R.string.app_name) + "下载中...");
        return builder;
    }

    private Notification.Builder createBuilder(String title, int icon) {
        // Starts as a determinate bar at 0 of 100; onProgress later replaces the maximum with the
        // real file length.
        return new Notification.Builder(getApplicationContext(), "apk")
                .setContentTitle(title)
                .setSmallIcon(icon)
                .setVibrate(null)
                .setProgress(100, 0, false)
                .setTicker(getString(R.string.app_name) + "下载中...")
                .setOnlyAlertOnce(true)
                .setDefaults(Notification.DEFAULT_SOUND);
    }


    /**
     * Both builders post to channel id "apk". Creating a channel that already exists does not
     * change its importance, so later edits here may not reach devices that already have it.
     */
    private void createChannel() {
        NotificationChannel channel = null;//通知渠道
        String id = "apk";//渠道ID
        String name = "其它通知";//渠道名
        int importance = NotificationManager.IMPORTANCE_DEFAULT;//渠道重要等级

        channel = new NotificationChannel(id, name, importance);
        channel.canBypassDnd();//可否绕过，请勿打扰模式
        channel.enableLights(true);//闪光
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
        channel.setLightColor(Color.RED);//指定闪光是的灯光颜色
        channel.enableVibration(true);//是否允许震动
        channel.getAudioAttributes();//获取系统通知响铃声音的配置
        channel.getGroup();//获取通知渠道组
        channel.setBypassDnd(true);//设置绕过免打扰模式
        channel.setVibrationPattern(new long[]{100, 100, 200});//设置震动模式
        channel.shouldShowLights();//是否会闪光

        getNotificationManager().createNotificationChannel(channel);//创建通知渠道
    }

    /**
     * 获取NotificationManager服务（System Service）有关Notification的工作都需要和它打交道，用户通过它就可以管理Notification了。
     *
     * @return NotificationManager
     */
    public NotificationManager getNotificationManager() {
        // Lazily fetched. onStartCommand calls this before any download starts, so the callbacks
        // and the receiver can then use the field directly.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    @Override
    public void onDestroy() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            Log.e("tc", downloadUrl);
            // If the service stops while a url is still set, the unfinished download is cancelled.
            DownloadManager.getInstance(this).cancel(downloadUrl);
        }
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // Drops a queued retry so it cannot call startDownload after the service is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void startDownload() {
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showToast("获取不到下载链接");
            return;
        }
        // Stops before downloading when Utils.getAvaiableSpace() reports less than 32. The
        // empty-url case above only shows a toast and leaves the service running.
        if (Utils.getAvaiableSpace() < 32) {
            ToastUtils.showToast("剩余空间不足,无法满足下载");
            clearAndStop();
            return;
        }
        // Library debug output is on in every environment except value 3.
        DownloadManager.getInstance(this).setDebug(ApiUrls.environment != 3);
        DownloadManager.getInstance(this).download(downloadUrl, savePath, fileName, null, new DownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setContentText("准备下载中...");
                    notificationManager.notify(notificationId, builder.build());
                } else {
                    compatBuilder.setContentText("准备下载中...");
                    notificationManager.notify(notificationId, compatBuilder.build());
                }
            }

            @Override
            public void onConnected(String url, String filePath, int fileLength) {
                DLService.this.fileLength = fileLength;
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.e("tc",progress+"onProgress");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Uses fileLength as the maximum. If onConnected reported 0, the bar's maximum
                    // is 0 and formatProgress shows only the downloaded amount.
                    builder.setProgress(fileLength, progress, false);
                    builder.setContentText(formatProgress(progress, fileLength));
                    notificationManager.notify(notificationId, builder.build());
                } else {
                    compatBuilder.setProgress(fileLength, progress, false);
                    compatBuilder.setContentText(formatProgress(progress, fileLength));
                    notificationManager.notify(notificationId, compatBuilder.build());
                }
            }

            @Override
            public void onFinish(File file) {
                // Order matters: remove the progress notification, start the installer, then null
                // the url and stop, so a later connectivity change does not restart the finished
                // download.
                notificationManager.cancel(notificationId);
                LogUtils.e("tc",file.length()+"onFinish");
                ToastUtils.showToast("安装包已下载完成");
                Utils.doInstall(DLService.this, file);
                clearAndStop();
            }

            @Override
            public void onError(int responseCode, String msg) {
                // Only response code 138 triggers a retry; other errors just reach the base
                // callback.
                if (responseCode == 138)
                    retryDownload();
                super.onError(responseCode, msg);
            }

            @Override
            public void onFailure(int responseCode) {
                retryDownload();
                super.onFailure(responseCode);
            }
        });
    }

    /**
     * 失败后重试
     */
    private void retryDownload() {
        // A pending retry is cleared first, so overlapping error and failure callbacks queue at
        // most one delayed attempt.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Post-increment: counts 0, 1 and 2 pass, giving three retries. The next failure
                // finds 3, resets the count and signals the handler.
                if (retryCount++ < maxRetryCount) {
                    startDownload();
                } else {
                    retryCount = 0;
                    handler.sendEmptyMessage(88);
                }
            }
        }, 1000);
    }

    private void clearAndStop() {
        // A null url marks no active download, so the network receiver and onDestroy skip their
        // work.
        downloadUrl = null;
        stopSelf();
    }

    /**
     * Treats both values as byte counts. With a total of 0 or less, as before onConnected, only
     * the progress part is shown; otherwise it is shown as "done/total".
     */
    public String formatProgress(long progress, long total) {
        StringBuilder builder = new StringBuilder();
        if (total > 0) {
            builder.append(Utils.getBytesToMBString(progress)).append("/").append(Utils.getBytesToMBString(total));
        } else {
            builder.append(Utils.getBytesToMBString(progress));
        }
        return builder.toString();
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while a download is active; notificationManager stays null until the first
            // start command.
            if (notificationManager != null && !TextUtils.isEmpty(downloadUrl)) {
                boolean isConnected = checkNetwork(intent);
                if (isConnected) startDownload();
            }
        }
    };

    /**
     * A true no-connectivity extra means offline at once. Otherwise, or when the intent has no
     * extras, the answer comes from Utils.isNetworkAvailable.
     */
    private boolean checkNetwork(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return Utils.isNetworkAvailable(this);
        }
        boolean noConnected = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        if (noConnected) {
            return false;
        } else {
            return Utils.isNetworkAvailable(this);
        }
    }


}
