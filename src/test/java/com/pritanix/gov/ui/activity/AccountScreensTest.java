/*
 * Runs the account screens (about, feedback, password, email, phone, account removal and an
 * expired token) through their real click handlers, presenters and RetrofitClient against
 * BackendServer. Each test checks both the toasts and the state the server recorded. click resets
 * DoubleUtils' last-click time before every click. awaitToast and awaitStarted go through pump,
 * because answers come back on network threads and are delivered on the main looper. Most tests
 * call login first so that a token is in SP.
 */
package com.pritanix.gov.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.tools.DoubleUtils;
import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.utils.EncodeDecodeUtils;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.widget.CustomDialog;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.R;
import com.pritanix.gov.data.Version;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens as a user runs them, through their presenters and RetrofitClient against
 * the backend stand-in.
 */
public class AccountScreensTest extends AppTestBase {

    private SP sp() {
        // The same SP store that login writes the token, phone and mail into.
        return SP.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Clicks as a user would, past DoubleUtils' 800 ms guard against a double click. */
    private static void click(View view) throws Exception {
        java.lang.reflect.Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // With zero as the last click time, every click looks far from the one before it.
        last.setLong(null, 0);
        // performClick returns true only when a listener is attached, so a view with no handler
        // fails here.
        assertTrue(view.performClick());
        idle();
    }

    private static void awaitToast(String text) throws Exception {
        pump(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent awaitStarted(Activity activity) throws Exception {
        // peek leaves the intent in place, so the get below returns the same one.
        pump(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdate() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本1.0.6", about.tv_version.getText().toString());
        // A version registered under "1" is not offered to this app, even though 9.0.0 is above
        // the 1.0.6 shown.
        server.addVersion("1", "9.0.0", "public.apk");
        click(about.ll_version);
        awaitToast("当前已经是最新版本");

        // Under "2", version 1.0.7 is above 1.0.6 and opens the update dialog with the Version as
        // a serializable extra.
        server.addVersion("2", "1.0.7", "eq-1.0.7.apk");
        click(about.ll_version);
        Intent update = awaitStarted(about);
        assertEquals(UpdateDialogActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("1.0.7", ((Version) update.getSerializableExtra("version")).getVersion());
    }

    @Test
    public void aboutFeedbackNeedsLogin() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Without a login, feedback opens the web login page.
        click(about.findViewById(R.id.ll_feedback));
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("login?code=1&type=2"));

        login();
        click(about.findViewById(R.id.ll_feedback));
        next = shadowOf(about).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedbackSendsContentAndChannel() throws Exception {
        login();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Text made only of spaces counts as empty and never reaches the server.
        feedback.et_content.setText("   ");
        click(feedback.tv_submit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        feedback.et_content.setText("预警很及时");
        // The counter shows characters typed out of 200; the five characters here give 5/200.
        assertEquals("5/200字", feedback.tv_count.getText().toString());
        click(feedback.tv_submit);
        awaitToast("反馈成功");
        JsonObject sent = server.feedbacks().get(0);
        assertEquals("预警很及时", sent.get("feedback").getAsString());
        // The server records channel 2 along with the logged-in phone.
        assertEquals(2, sent.get("channel").getAsInt());
        assertEquals(PHONE, sent.get("phone").getAsString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void changePasswordSendsMd5s() throws Exception {
        login();
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // 654321 is not the seeded user's password, so the server rejects it later; 123456
        // succeeds.
        screen.et_oldpwd.setText("654321");
        screen.et_pwd.setText("abc123");
        // A mismatched repeat is caught on the screen with no request sent.
        screen.et_pwdagain.setText("abc124");
        click(screen.btn_save);
        assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());

        screen.et_pwdagain.setText("abc123");
        click(screen.btn_save);
        awaitToast("原密码错误");
        assertFalse(screen.isFinishing());

        screen.et_oldpwd.setText("123456");
        click(screen.btn_save);
        awaitToast("操作成功");
        // The server stores the MD5 of the new password.
        assertEquals(EncodeDecodeUtils.getMD5("abc123"), server.user(PHONE).password);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changeEmailStoresNewMail() throws Exception {
        login();
        ChangeMailActivity screen = Robolectric.buildActivity(ChangeMailActivity.class).setup().get();
        // The old address comes from the mail that login saved in SP.
        assertEquals("user@example.com", screen.et_oldmail.getText().toString());
        screen.et_mailagain.setText("user@example.com");
        click(screen.btn_save);
        // The same address as before is rejected on the screen.
        assertEquals("输入邮箱不能相同", ShadowToast.getTextOfLatestToast());

        screen.et_mailagain.setText("new@example.com");
        click(screen.btn_save);
        awaitToast("操作成功");
        assertEquals("new@example.com", sp().getString("mail"));
        assertEquals("new@example.com", server.user(PHONE).email);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changePhoneWithServerCode() throws Exception {
        login();
        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        assertEquals(PHONE, screen.et_oldphone.getText().toString());
        // On this screen et_pwd holds the new phone number.
        screen.et_pwd.setText("  ");
        click(screen.btn_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        screen.et_pwd.setText("23900000001");
        // An 11-digit number starting with 2 fails the screen's phone check.
        click(screen.btn_code);
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());

        String phone = "13900000001";
        screen.et_pwd.setText(phone);
        click(screen.btn_code);
        // The button switches to a seconds countdown only once the code request has gone out.
        pump(() -> screen.btn_code.getText().toString().matches("\\d+s"));
        assertFalse(screen.btn_code.isEnabled());
        String code = server.lastCaptcha(phone);
        // Sixty seconds of looper time runs the countdown out, and the button becomes usable
        // again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新发送", screen.btn_code.getText().toString());
        assertTrue(screen.btn_code.isEnabled());

        screen.et_code.setText(" ");
        click(screen.btn_save);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // A leading x makes the code wrong while keeping it non-empty.
        screen.et_code.setText("x" + code);
        click(screen.btn_save);
        awaitToast("验证码错误");
        screen.et_code.setText(code);
        click(screen.btn_save);
        awaitToast("操作成功");
        assertEquals(phone, sp().getString("phone"));
        // The server now finds the user under the new number.
        assertEquals(phone, server.user(phone).phone);
        assertTrue(screen.isFinishing());
    }

    /**
     * Records the code of every EventMessage posted while registered.
     */
    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMessage message) {
            codes.add(message.getCode());
        }
    }

    @Test
    public void cancelAccountAfterConfirm() throws Exception {
        login();
        Events events = new Events();
        // Registered before the screen opens so the removal's events reach it; teardown resets the
        // default EventBus.
        EventBusHelper.register(events);
        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        click(screen.btn_save);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要注销账号吗", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        click(dialog.findViewById(R.id.positiveButton));
        awaitToast("操作成功");
        assertNull(server.user(PHONE));
        assertTrue(sp().getString("token").isEmpty());
        // Removing the account posts event code 100082.
        assertTrue(events.codes.contains(100082));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void expiredTokenAsksForNewLogin() throws Exception {
        login();
        // MainActivity starts with the valid token before SP is given an expired one, so only the
        // later request carries it.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        sp().putString("token", "expired");
        ChangeMailActivity screen = Robolectric.buildActivity(ChangeMailActivity.class).setup().get();
        screen.et_mailagain.setText("new@example.com");
        click(screen.btn_save);
        // The expiry answer arrives asynchronously, so this waits until a CustomDialog is the
        // latest dialog.
        pump(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录信息过期，请重新登录", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        click(dialog.findViewById(R.id.positiveButton));
        assertTrue(sp().getString("token").isEmpty());
        // The rejected request left the server's email unchanged.
        assertEquals("user@example.com", server.user(PHONE).email);
    }
}
