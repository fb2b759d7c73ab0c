/*
 * Calls PushMessageReceiver's callbacks by hand, the way the JPush SDK would, and reads back what
 * it started or broadcast from the shadow application. push builds a notification from a JSON
 * extras string and returns the activity it led to, or null when nothing started. Each assertion
 * therefore checks routing and filtering together. The first test covers routing by message type,
 * the stored magnitude and intensity thresholds, and the isEnabled switch. The second covers
 * rebroadcast of custom messages and registration, and the log line for an action button.
 */
package com.pritanix.gov.jpush;

import android.app.Application;
import android.content.Intent;

import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.ui.activity.EWActivity;
import com.pritanix.gov.ui.activity.X5WebViewActivity;
import com.pritanix.gov.utils.Constans;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls the receiver as the JPush SDK does when a notification arrives or is opened. */
public class PushMessageReceiverTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The receiver is created directly and never registered, so only the calls written here reach
     * it.
     */
    private final PushMessageReceiver receiver = new PushMessageReceiver();

    private Intent push(boolean opened, String extras) {
        NotificationMessage m = new NotificationMessage();
        m.notificationTitle = "地震预警";
        m.notificationContent = "四川发生地震";
        m.notificationExtras = extras;
        if (opened) receiver.onNotifyMessageOpened(app, m);
        else receiver.onNotifyMessageArrived(app, m);
        // getNextStartedActivity removes the intent it returns, so each push sees only the start
        // it caused.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationOpensPageByTypeAndThreshold() {
        // Type 1 at magnitude 4.5 is above the default 3, so it opens the report page with id 12
        // in the URL.
        Intent report = push(false, "{\"type\":1,\"id\":12,\"magnitude\":4.5}");
        assertEquals(X5WebViewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(Constans.SERVER_H5 + "imcatalogDetail?id=12&showReturn=0", report.getStringExtra("url"));
        assertEquals("速报详情", report.getStringExtra("title"));
        // the stored default thresholds are magnitude 3 and intensity 4, as the settings screen shows
        assertNull(push(true, "{\"type\":1,\"id\":13,\"magnitude\":3.0}"));
        // Like magnitude 3.0 just above, intensity 4.0 equals its threshold and starts nothing; a
        // value has to go past the threshold.
        assertNull(push(false, "{\"type\":0,\"epiintensity\":4.0}"));
        // Type 2 has no threshold here and opens the alarm page, in this case from an opened
        // notification.
        assertEquals(Constans.SERVER_H5 + "alarm?showReturn=0", push(true, "{\"type\":2}").getStringExtra("url"));

        String quake = "{\"type\":0,\"epiintensity\":5.5,\"magnitude\":5.1}";
        // Type 0 at intensity 5.5 goes to EWActivity, which receives the raw extras JSON and the
        // notification title unchanged.
        Intent warning = push(false, quake);
        assertEquals(EWActivity.class.getName(), warning.getComponent().getClassName());
        assertEquals(quake, warning.getStringExtra("extras"));
        assertEquals("地震预警", warning.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));

        // With zhengji_threshold raised to 5, the same 4.5 report is dropped, so the receiver
        // reads the stored threshold on every push.
        SP.getInstance(app).putInt("zhengji_threshold", 5);
        assertNull(push(false, "{\"type\":1,\"id\":12,\"magnitude\":4.5}"));
        // Turning isEnabled off also stops type 2 and type 0 pushes.
        SP.getInstance(app).putBoolean("isEnabled", false);
        assertNull(push(true, "{\"type\":2}"));
        assertNull(push(false, quake));
    }

    @Test
    public void customMessageAndRegistrationAreRebroadcastAndActionsLogged() {
        CustomMessage m = new CustomMessage();
        m.message = "hello";
        receiver.onMessage(app, m);
        receiver.onRegister(app, "reg-1");
        // Broadcasts are recorded in the order they were sent: the message first, then the
        // registration.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.jiguang.demo.message", sent.get(0).getAction());
        assertEquals("hello", sent.get(0).getStringExtra("msg"));
        assertEquals("com.jiguang.demo.register", sent.get(1).getAction());

        // The extra key keeps the SDK's own spelling, which the receiver looks up.
        receiver.onMultiActionClicked(app, new Intent().putExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA", "my_extra2"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PushMessageReceiver");
        // Only the latest log entry under the receiver's tag is checked, and only its ending.
        assertTrue(logs.get(logs.size() - 1).msg.endsWith("用户点击通知栏按钮二"));
    }
}
