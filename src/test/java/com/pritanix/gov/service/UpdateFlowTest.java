/*
 * Tests the update path end to end. UpdateDialogActivity opens with a Version, and its Update
 * button checks the storage permission, the install-from-unknown-sources permission and any APK
 * already on disk. It then starts DLService with url, path and name extras. DLService downloads
 * from BackendServer, posts progress notifications, writes the file and starts the install intent.
 * setUp restarts the server so it serves files from a temp directory and grants both permissions,
 * so each test only takes away what it needs to deny. run steps the main looper one task at a
 * time, collecting notification texts until a given toast appears.
 */
package com.pritanix.gov.service;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritanix.backend.BackendServer;
import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.R;
import com.pritanix.gov.data.Version;
import com.pritanix.gov.ui.activity.UpdateDialogActivity;
import com.pritanix.gov.utils.Constans;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateFlowTest extends AppTestBase {
    /**
     * The file name the flow derives from version "2.1"; the service's name extra and the local
     * file both use it.
     */
    private static final String APK = "earthquake_2.1.apk";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow package manager sets the install permission, the rationale flags and the archive
     * info that the activity reads.
     */
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());
    /**
     * Directory that the restarted server serves downloads from.
     */
    private File served;
    /**
     * Where DLService is expected to write the APK, inside the update directory.
     */
    private File local;

    @Before
    public void setUp() throws Exception {
        // Constans keeps the storage path of the process's first test: pin external storage there.
        File dir = new File(Constans.UPDATE_DOWNLOAD_PATH);
        // The directory must exist before it becomes external storage and before localApk writes
        // into it.
        dir.mkdirs();
        // Two levels above the update directory becomes the storage root, which matches the
        // external/earthquake/updateApk/ path in the FileProvider URI that assertInstalls expects.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
        local = new File(dir, APK);
        // Removes any file left by an earlier test, so no local-APK offer appears unless a test
        // creates one.
        local.delete();
        served = Files.createTempDirectory("served").toFile();
        int port = server.port();
        server.stop();
        // The server restarts on the same port because the app's base URL already carries that
        // port.
        server = BackendServer.start(port, served);
        shadowOf(app).grantPermissions(STORAGE);
        // Both permissions start out allowed, so Update leads straight to the download unless a
        // test revokes one.
        pm.setCanRequestPackageInstalls(true);
    }

    @Test
    public void updateDownloadsInServiceAndInstalls() throws Exception {
        // 1536 KiB is 1,572,864 bytes; 1536 / 1024 gives the 1.50MB shown in the final
        // notification.
        byte[] apk = new byte[1536 * 1024];
        // One non-zero byte makes the byte-for-byte comparison prove the content was copied, not
        // only its length.
        apk[5] = 7;
        Files.write(new File(served, "eq-2.1.apk").toPath(), apk);
        UpdateDialogActivity activity = open();
        assertEquals("v2.1", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        Intent start = clickUpdate(activity);
        // The URL is the server base plus the download endpoint, with the file name taken from
        // Version.url.
        assertEquals(server.baseUrl() + "eq-api/common/download?fileName=eq-2.1.apk", start.getStringExtra("url"));
        assertEquals(Constans.UPDATE_DOWNLOAD_PATH, start.getStringExtra("path"));
        assertEquals(APK, start.getStringExtra("name"));
        assertTrue(activity.isFinishing());

        ServiceController<DLService> service = Robolectric.buildService(DLService.class, start).create();
        // Called directly, so no looper turn runs the download's callbacks before they are watched.
        service.get().onStartCommand(start, 0, 1);
        // Collects every progress text until the download-finished toast appears.
        List<String> texts = run("安装包已下载完成");
        assertEquals("准备下载中...", texts.get(0));
        assertEquals("1.50MB/1.50MB", texts.get(texts.size() - 1));
        assertArrayEquals(apk, Files.readAllBytes(local.toPath()));
        // The install intent is started from the application, so it is read from the app's shadow
        // and not the activity's.
        assertInstalls(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void updateAsksStorageThenInstallPermission() throws Exception {
        // With storage denied and installs disallowed, Update must ask instead of downloading.
        shadowOf(app).denyPermissions(STORAGE);
        pm.setCanRequestPackageInstalls(false);
        UpdateDialogActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        assertNull(clickUpdate(activity));
        // The storage request uses request code 99, which the results below are sent back with.
        assertEquals(99, shadow.getLastRequestedPermission().requestCode);

        // Refused once: explain, then ask again.
        pm.setShouldShowRequestPermissionRationale(STORAGE, true);
        // Delivers the denial directly, as the system would after its prompt.
        activity.onRequestPermissionsResult(99, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // permission_notice is a format string that takes the permission's name; pressing its
        // positive button asks for storage again, as the next assertion shows.
        assertEquals(String.format(activity.getString(R.string.permission_notice), "存储"), confirm());
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // Refused for good: offer the app's settings.
        pm.setShouldShowRequestPermissionRationale(STORAGE, false);
        // With no rationale to show, the dialog's positive button opens this app's details page in
        // system settings.
        activity.onRequestPermissionsResult(99, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请在“设置-应用-权限”中开启存储权限", confirm());
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pritanix.gov", settings.getDataString());

        // Granted: installs from this app must be allowed before downloading.
        shadowOf(app).grantPermissions(STORAGE);
        // Storage is granted now, but installs are still disallowed, so the install-permission
        // dialog comes next.
        activity.onRequestPermissionsResult(99, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("安装应用权限需要您在设置中手动开启", confirm());
        ShadowActivity.IntentForResult unknown = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknown.intent.getAction());
        assertEquals("package:com.pritanix.gov", unknown.intent.getDataString());
        // Nothing may download while installs from this app are still disallowed.
        assertNull(shadow.getNextStartedService());

        pm.setCanRequestPackageInstalls(true);
        // back from the settings page, which answers "canceled" even when allowed
        shadow.receiveResult(unknown.intent, Activity.RESULT_CANCELED, null);
        // The result code is ignored; the activity checks the install permission itself and starts
        // the download.
        assertEquals(APK, shadow.getNextStartedService().getStringExtra("name"));
        // With both permissions in place, a fresh click starts the service right away.
        assertEquals(APK, clickUpdate(activity).getStringExtra("name"));
    }

    @Test
    public void localApkOfThisAppIsOfferedOthersAreDeleted() throws Exception {
        // Any bytes will do, as long as the local archive's signature matches or differs from this
        // one.
        Signature own = new Signature("0a0b");
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{own};

        // 10,000,001 bytes is one past the 10,000,000 that the later case shows is treated as too
        // small.
        localApk(10 * 1000 * 1000 + 1, own);
        UpdateDialogActivity activity = open();
        // No service starts yet; the existing file is offered first in a dialog.
        assertNull(clickUpdate(activity));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("本地已存在该文件，直接安装吗", ((TextView) offer.findViewById(com.pritanix.commonlibrary.R.id.tv_content)).getText().toString());
        offer.findViewById(com.pritanix.commonlibrary.R.id.positiveButton).performClick();
        // Accepting installs the local file and closes the dialog activity.
        assertInstalls(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // A new dialog finds the same file and offers it again; declining downloads afresh.
        activity = open();
        clickUpdate(activity);
        ShadowDialog.getLatestDialog().findViewById(com.pritanix.commonlibrary.R.id.negativeButton).performClick();
        assertEquals(APK, shadowOf(activity).getNextStartedService().getStringExtra("name"));
        assertTrue(activity.isFinishing());

        // Too small, or signed by someone else: fetched again.
        localApk(10 * 1000 * 1000, own);
        // At exactly 10,000,000 bytes the file is deleted and the download starts with no offer.
        assertEquals(APK, clickUpdate(open()).getStringExtra("name"));
        assertFalse(local.exists());
        // The size is large enough, but signature 0c0d differs from the app's own, so the file is
        // deleted too.
        localApk(10 * 1000 * 1000 + 1, new Signature("0c0d"));
        assertEquals(APK, clickUpdate(open()).getStringExtra("name"));
        assertFalse(local.exists());
    }

    @Test
    public void browserOpensUrlCancelAndBackClose() {
        UpdateDialogActivity activity = open();
        // The browser button opens the same download URL that ApiUrls builds, and the dialog stays
        // open.
        activity.findViewById(R.id.umeng_update_web).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ApiUrls.getDownloadUrl("eq-2.1.apk"), browser.getDataString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertTrue(activity.isFinishing());
        activity = open();
        // Back on key-up closes the dialog activity just as Cancel does.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceNeedsUrlAndSpace() {
        // With no url extra the service only shows a toast.
        Robolectric.buildService(DLService.class, new Intent()).create().startCommand(0, 1);
        assertEquals("获取不到下载链接", ShadowToast.getTextOfLatestToast());

        // Storage pointed at a path that does not exist fails the free-space check before any
        // download.
        ShadowEnvironment.setExternalStorageDirectory(new File(served, "unmounted").toPath());
        ServiceController<DLService> service = Robolectric.buildService(DLService.class, download()).create().startCommand(0, 1);
        assertEquals("剩余空间不足,无法满足下载", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void failedDownloadRetriesThriceThenResumesWithNetwork() throws Exception {
        // A 4096-byte file waits on the server, but the server is stopped first so every attempt
        // fails.
        Files.write(new File(served, "eq-2.1.apk").toPath(), new byte[4096]);
        int port = server.port();
        server.stop();
        Robolectric.buildService(DLService.class, download()).create().startCommand(0, 1);
        List<String> texts = run("下载失败，请稍后重试！");
        // Four preparing notifications, one for the first attempt and one for each of three
        // retries, then the failure toast; the notification is cleared afterwards.
        assertEquals(Collections.nCopies(4, "准备下载中..."), texts);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        server = BackendServer.start(port, served);
        // Restarting on the same port and announcing a connectivity change makes the service try
        // again and finish.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run("安装包已下载完成");
        assertEquals(4096, local.length());
    }

    private UpdateDialogActivity open() {
        // A Version parsed from JSON, shaped like the server's answer.
        Version version = new Gson().fromJson("{\"version\":\"2.1\",\"url\":\"eq-2.1.apk\"}", Version.class);
        Intent intent = new Intent(app, UpdateDialogActivity.class).putExtra("version", version);
        return Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();
    }

    /** Clicks Update (past its one-second guard) and gives the service start it led to, if any. */
    private static Intent clickUpdate(UpdateDialogActivity activity) {
        // Two seconds on the clock clears the one-second guard, so repeated clicks in one test all
        // count.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.umeng_update_id_ok).performClick();
        // Runs what the click posted before the service start is read.
        idle();
        // This removes the service intent from the record, and gives null if none was started.
        return shadowOf(activity).getNextStartedService();
    }

    /** Presses the positive button of the latest dialog and gives its message. */
    private static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The platform AlertDialog ids for the message and the positive button.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
        return message;
    }

    private void localApk(long size, Signature signature) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(local, "rw")) {
            // setLength gives the file its exact size without writing content; only size and
            // archive info are checked.
            file.setLength(size);
        }
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signature};
        // Archive info registered for this path is what the activity's signature check sees.
        pm.setPackageArchiveInfo(local.getAbsolutePath(), archive);
    }

    private Intent download() {
        // The same extras the activity sends, so tests can start the service without the dialog.
        return new Intent(app, DLService.class).putExtra("url", ApiUrls.getDownloadUrl("eq-2.1.apk"))
                .putExtra("path", local.getParent()).putExtra("name", APK);
    }

    private void assertInstalls(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file reaches the installer through the app's FileProvider and its external root.
        assertEquals("content://com.pritanix.gov.fileprovider/external/earthquake/updateApk/" + APK,
                install.getDataString());
    }

    /**
     * Runs main-thread tasks one by one (a delayed one moves the clock to its time) until the
     * toast shows, and gives the text of each download notification posted meanwhile.
     */
    private List<String> run(String toast) throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> texts = new ArrayList<>();
        String last = null;
        // Stops after 3000 steps or once the toast matches; the assertion after the loop reports a
        // timeout.
        for (int i = 0; i < 3000 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            // A zero time means no task is queued, so the loop sleeps briefly while network
            // threads post their results.
            if (looper.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(5);
                continue;
            }
            looper.runOneTask();
            StatusBarNotification[] shown = shadowOf(manager).getActiveNotifications();
            // Steps that leave no notification showing add nothing.
            if (shown.length == 0) continue;
            // The builder hands back the same Notification each time: tell posts apart by time and text.
            String text = shown[0].getNotification().extras.getString(Notification.EXTRA_TEXT);
            // Two steps with the same post time and text count once; a change in either adds a new
            // entry.
            if (!(shown[0].getPostTime() + text).equals(last)) texts.add(text);
            last = shown[0].getPostTime() + text;
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return texts;
    }
}
