/*
 * Robolectric tests of the Me tab in MainActivity. Every test first calls openMe, which logs in
 * through the base class, loads the stored login JSON into App.loginInfo, builds the activity and
 * selects the tab; destroy then tears the activity down. Rows are clicked through tap, which
 * resets the click library's timestamp and returns the next started Intent, so assertions compare
 * component class names or the url extra given to X5WebViewActivity. One test clears the stored
 * login before tapping the GATED rows, and another follows the logout dialog through to server and
 * preference state.
 */
package com.pritanix.gov.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.DoubleUtils;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.gov.App;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.R;
import com.pritanix.gov.data.LoginInfo;
import com.pritanix.gov.ui.activity.AboutActivity;
import com.pritanix.gov.ui.activity.ChangeMailActivity;
import com.pritanix.gov.ui.activity.ChangePhoneActivity;
import com.pritanix.gov.ui.activity.ChangePwdActivity;
import com.pritanix.gov.ui.activity.LogoutActivity;
import com.pritanix.gov.ui.activity.MainActivity;
import com.pritanix.gov.ui.activity.SettingActivity;
import com.pritanix.gov.ui.activity.ThemeActivity;
import com.pritanix.gov.ui.activity.X5WebViewActivity;
import com.pritanix.gov.utils.Constans;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {
    /**
     * Rows expected to open the H5 login page once no login is stored; ll_about and ll_theme are
     * not in this set, so they are not checked logged out.
     */
    private static final int[] GATED = {R.id.ll_collect, R.id.ll_contact, R.id.ll_logout, R.id.ll_mail,
            R.id.ll_phone, R.id.ll_pwd, R.id.ll_warn};
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private String token;

    /** Logs in, starts the app and opens the Me tab. */
    private void openMe() throws Exception {
        token = login();
        // App.loginInfo is a static field, filled from the same JSON that login() stored, so the
        // fragment sees a logged-in user from its first layout.
        App.loginInfo = new Gson().fromJson(sp().getString("login_json"), LoginInfo.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.menu_me).performClick();
        idle();
        // findFragmentByTag returns null if no fragment has the tag, so a failed tab switch ends
        // here with a NullPointerException.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_me").isVisible());
        // Drops Intents started during setup, so tap's getNextStartedActivity returns only the one
        // from its own click.
        shadowOf(main).clearNextStartedActivities();
    }

    /** Destroying stops the location timer, which would otherwise tick into later tests. */
    @After
    public void destroy() {
        // controller is assigned only in openMe; every test here calls it first, so it is never
        // null at this point.
        controller.pause().stop().destroy();
    }

    private static SP sp() {
        return SP.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Taps a row as after a pause and answers the screen it started. */
    private Intent tap(int row) throws Exception {
        // The fast-click guard reads the real clock: forget its last tap instead of waiting 800 ms.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the target object is null; 0 makes the time since the last click
        // large enough to pass the guard.
        last.set(null, 0L);
        main.findViewById(row).performClick();
        idle();
        // Null when the click started nothing; callers dereference it directly, so a row that
        // starts no screen fails with a NullPointerException.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        openMe();
        // Each row pairs a view id with an Activity class or an H5 path; a String means the page
        // opens in X5WebViewActivity with url SERVER_H5 plus that path, e.g. ll_contact gives
        // SERVER_H5 + "emergencyContact?showReturn=0".
        Object[][] rows = {{R.id.ll_about, AboutActivity.class}, {R.id.ll_logout, LogoutActivity.class},
                {R.id.ll_mail, ChangeMailActivity.class}, {R.id.ll_phone, ChangePhoneActivity.class},
                {R.id.ll_pwd, ChangePwdActivity.class}, {R.id.ll_theme, ThemeActivity.class},
                {R.id.ll_warn, SettingActivity.class},
                {R.id.ll_collect, "explainCollectList?type=2&showReturn=0"},
                {R.id.ll_contact, "emergencyContact?showReturn=0"}};
        for (Object[] row : rows) {
            Intent started = tap((Integer) row[0]);
            if (row[1] instanceof String) {
                assertEquals(X5WebViewActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(Constans.SERVER_H5 + row[1], started.getStringExtra("url"));
            } else {
                assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void gatedRowsOpenLoginWhenLoggedOut() throws Exception {
        openMe();
        // The login ends while the tab shows, as the re-login dialog's OK does.
        sp().clearLogin();
        for (int row : GATED) {
            Intent started = tap(row);
            assertEquals(X5WebViewActivity.class.getName(), started.getComponent().getClassName());
            // Every gated row leads to the same login path, code=1&type=2.
            assertEquals(Constans.SERVER_H5 + "login?code=1&type=2", started.getStringExtra("url"));
        }
    }

    @Test
    public void logOutAsksThenClearsLogin() throws Exception {
        openMe();
        tap(R.id.ll_reset);
        // The latest dialog the app showed; it must be the confirmation raised by ll_reset.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("是否要退出当前登录账号？",
                ((TextView) ask.findViewById(com.pritanix.commonlibrary.R.id.tv_content)).getText().toString());
        ask.findViewById(com.pritanix.commonlibrary.R.id.positiveButton).performClick();
        // The logout goes over the network, so pump from the base class waits until the success
        // toast text appears.
        pump(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        // The token that openMe obtained must no longer be valid on the test server.
        assertFalse(server.tokenLive(token));
        assertNull(App.loginInfo);
        // Cleared preference keys read back as the empty string, not null.
        assertEquals("", sp().getString("token"));
        assertEquals("", sp().getString("login_json"));
        idle();
        // After logout the bottom navigation falls back to the home item.
        assertEquals(R.id.menu_home, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_bar)).getSelectedItemId());
    }
}
