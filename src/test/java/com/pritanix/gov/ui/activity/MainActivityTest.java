/*
 * Checks the main screen's bottom tabs, startup work, back key handling and EventBus reactions
 * against the base class's backend server. start() builds and resumes the activity, then waits
 * until two permission entries have loaded into App.permissions. Each test tears the activity down
 * afterwards through destroy(). Tabs other than home need a login and a permission from the
 * server. Bus codes trigger uploading the push registration id, returning to the home tab and
 * ending an expired login.
 */
package com.pritanix.gov.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritanix.commonlibrary.common.AppManager;
import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.utils.Utils;
import com.pritanix.gov.App;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.R;
import com.pritanix.gov.data.LoginInfo;
import com.pritanix.gov.ui.fragment.MineFragment;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The tabs consult App.permissions, so checks wait until both entries have arrived.
        pump(() -> App.permissions.size() == 2);
    }

    /** Destroying stops the location timer, which would otherwise tick into later tests. */
    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    /** Taps a bottom tab and answers the tab selected afterwards. */
    private int tap(int item) {
        main.findViewById(item).performClick();
        idle();
        return selected();
    }

    private int selected() {
        return ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_bar)).getSelectedItemId();
    }

    @Test
    public void tabsWithoutLoginOpenLoginPage() throws Exception {
        start();
        // The home tab's web view starts on the home URL before any tab is tapped.
        assertEquals(App.getHomeUrl(), ((WebView) main.findViewById(R.id.webview)).getUrl());
        for (int item : new int[]{R.id.menu_sos, R.id.menu_me}) {
            tap(item);
            assertEquals("您还未登录！", ShadowToast.getTextOfLatestToast());
            ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(X5WebViewActivity.class.getName(), login.intent.getComponent().getClassName());
            // The login page is started for a result with request code 11. Answering it with -1
            // (RESULT_OK) and no data leaves the home tab selected.
            assertEquals(11, login.requestCode);
            shadowOf(main).receiveResult(login.intent, -1, null);
            idle();
            assertEquals(R.id.menu_home, selected());
        }
    }

    @Test
    public void loggedInTabsFollowPermissions() throws Exception {
        login();
        // The server denies the "sos" permission, so that tab refuses while "me" still opens.
        server.setPermission("sos", "0");
        start();
        assertEquals(R.id.menu_home, tap(R.id.menu_sos));
        assertEquals("您没有权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.menu_me, tap(R.id.menu_me));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_me") instanceof MineFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_me").isVisible());
        // The "me" fragment is still the visible one after the activity is recreated.
        main = controller.recreate().get();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_me").isVisible());
    }

    @Test
    public void startChecksVersionAndAsksLocation() throws Exception {
        // A server version record ("9.0.0", "eq.apk") makes the main screen offer an update.
        server.addVersion("2", "9.0.0", "eq.apk");
        start();
        // The battery settings request goes out first; the update dialog follows the answer.
        pump(() -> shadowOf(main).peekNextStartedActivity() != null
                && shadowOf(main).peekNextStartedActivity().getComponent() != null);
        assertEquals(UpdateDialogActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The first permission entry loaded from the server is "sos".
        assertEquals("sos", App.permissions.get(0).getPerms());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void loggedInStartUploadsLocation() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // The fix is stamped with the current time before it is registered as the last known
        // location.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        start();
        // The upload happens from the location timer, so the test polls the server until one
        // arrives.
        pump(() -> !server.locationUploads().isEmpty());
        JsonObject upload = server.locationUploads().get(0);
        // Latitude and longitude are sent together as "lat,lon", along with the logged-in phone.
        assertEquals("39.9,116.4", upload.get("latlon").getAsString());
        assertEquals(PHONE, upload.get("phone").getAsString());
    }

    @Test
    public void backTwiceLeavesApp() throws Exception {
        start();
        // The last back press is kept across tests, while the clock starts anew.
        Field last = Utils.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.set(null, -1L);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only warns.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次返回键,退出应用", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the earlier press no longer counts, so the next press warns again instead of
        // leaving.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次返回键,退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A press right after the warning finishes the screen and leaves AppManager with no
        // current activity.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertNull(AppManager.getInstance().currentActivity());
    }

    @Test
    public void busEvents() throws Exception {
        login();
        SP sp = SP.getInstance(RuntimeEnvironment.getApplication());
        // The activity reads App.loginInfo, so it is filled from the stored login JSON before
        // start.
        App.loginInfo = new Gson().fromJson(sp.getString("login_json"), LoginInfo.class);
        start();
        // Code 100083 makes the app send its push registration id, which is polled for on the
        // server's record of the user.
        EventBusHelper.post(new EventMessage<>(100083));
        String id = JPushInterface.getRegistrationID(main);
        assertFalse(id.isEmpty());
        pump(() -> id.equals(server.user(PHONE).registrationId));

        assertEquals(R.id.menu_me, tap(R.id.menu_me));
        // Code 100082 returns the selection from "me" to the home tab.
        EventBusHelper.post(new EventMessage<>(100082));
        idle();
        assertEquals(R.id.menu_home, selected());

        // Code 401 with a message opens a dialog that shows that message.
        EventBusHelper.post(new EventMessage<>(401, "登录信息过期，请重新登录"));
        idle();
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertEquals("登录信息过期，请重新登录",
                ((TextView) relogin.findViewById(com.pritanix.commonlibrary.R.id.tv_content)).getText().toString());
        // Confirming clears the in-memory login and blanks the stored token and login JSON.
        relogin.findViewById(com.pritanix.commonlibrary.R.id.positiveButton).performClick();
        idle();
        assertNull(App.loginInfo);
        assertEquals("", sp.getString("token"));
        assertEquals("", sp.getString("login_json"));
    }
}
