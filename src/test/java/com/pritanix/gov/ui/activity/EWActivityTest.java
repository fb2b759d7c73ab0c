/*
 * Checks the earthquake warning screen by opening it with intents whose "extras" or
 * "JMessageExtra" carry quake JSON, then reading the title, text, countdown, colours, ringtone
 * player, vibrator and next started activity. The @Before step prepares the media player shadows,
 * ring volume and click flag, and each test then opens the screen through open() or warn().
 * Location comes from a last known GPS fix only where a test grants fine location. Ringing and
 * vibration depend on the stored "isAudio" and "isEnabled" switches. Push payloads of another type
 * send the user to a web page and close the screen.
 */
package com.pritanix.gov.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.R;
import com.pritanix.gov.utils.Constans;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EWActivityTest extends AppTestBase {

    /**
     * Template for one warning, with %s filled by warn() as the epicentre intensity. A number
     * there picks the level; a quoted string makes the value unreadable as a number.
     */
    private static final String QUAKE = "{\"type\":0,\"epiintensity\":%s,\"epiintensityLuoma\":\"Ⅴ\",\"magnitude\":5.1,"
            + "\"epilat\":30.0,\"epilon\":103.0,\"locname\":\"四川汶川\",\"oritime\":\"2024-05-01 10:00:00\","
            + "\"sendTime\":\"2024-05-01 10:00:05\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects the shadow of every media player the activity creates, in creation order, so a test
     * can check the last one started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

    @Before
    public void ringtoneAndClicks() throws Exception {
        // Every player made from now on is recorded, including those from earlier warnings in the
        // same test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Robolectric's media player needs media info for a data source before it can prepare it.
        // The default ringtone is registered as one second long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // ButterKnife clears this static flag on each click and sets it again from the main
        // looper. If an earlier test ended first, the close button click would be dropped, so it
        // is forced back on.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * setup() takes the activity through create, start and resume, and idle() then lets work
     * posted meanwhile run before any check.
     */
    private EWActivity open(Intent intent) {
        EWActivity a = Robolectric.buildActivity(EWActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private EWActivity warn(String intensity) {
        return open(new Intent(app, EWActivity.class).putExtra("extras", String.format(QUAKE, intensity)));
    }

    /**
     * Reads a TextView's text as a plain String so it can be compared with assertEquals.
     */
    private static String text(EWActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the main layout's background is a plain ColorDrawable, which is what the flashing
     * changes.
     */
    private static int background(EWActivity a) {
        return ((ColorDrawable) a.findViewById(R.id.ll_main).getBackground()).getColor();
    }

    @Test
    public void warningAlertsShowsDetailsAndCountsDownTheSWave() {
        // Without this grant the screen skips the distance and toasts instead, as the intensity
        // test shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One degree east of the epicentre at latitude 30, about 111.3 × cos 30° ≈ 96.4 km, which
        // is the 96.49 km shown below.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.0);
        here.setLongitude(104.0);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        EWActivity a = warn("5.5");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals("中强震", text(a, R.id.tv_title));
        assertEquals("地点：四川汶川\n震中位置：纬度30.0，经度103.0\n震级：5.1级\n震中烈度：Ⅴ度\n"
                + "发震时间：2024-05-01 10:00:00\n震中距：96.49公里", text(a, R.id.tv_content));
        // 96.49 km at 3.55 km/s is 27.2 s after the quake; the warning went out 5 s after it
        assertEquals("21", text(a, R.id.tv_time));
        // The background alternates each second, so the first and third samples match and the
        // middle one differs.
        int first = background(a);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        int second = background(a);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(first != second && background(a) == first);
        // Two seconds after 21 the countdown reads 19.
        assertEquals("19", text(a, R.id.tv_time));
        // Far past the arrival; the count stops at 0 and does not go negative.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("0", text(a, R.id.tv_time));

        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void levelAndColoursFollowTheIntensity() {
        // Pairs of values on either side of two cut points. 2.9 is still weak and 3.0 felt; 6.9 is
        // still medium-strong and 7.0 strong. The label and title colour at index i must both
        // match.
        String[] intensities = {"2.9", "3.0", "6.9", "7.0"};
        String[] labels = {"弱震", "有感地震", "中强震", "强震"};
        int[] colours = {R.color.sos_color_blue, R.color.sos_color_yellow, R.color.sos_color_orange, R.color.sos_color_red};
        for (int i = 0; i < 4; i++) {
            EWActivity a = warn(intensities[i]);
            assertEquals(labels[i], text(a, R.id.tv_title));
            assertEquals(app.getColor(colours[i]), ((TextView) a.findViewById(R.id.tv_title)).getCurrentTextColor());
        }
        // no location permission: no arrival time
        assertEquals("未开启定位权限，无法计算到达时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertFollowsTheSettings() {
        // Sound off alone still vibrates; then, with sound back on, the master switch off silences
        // both.
        SP.getInstance(app).putBoolean("isAudio", false);
        warn("5.5");
        assertTrue(players.isEmpty());
        assertTrue(shadowOf(vibrator).isVibrating());
        // Clears the shadow's vibrating state so the second check sees only the second warning.
        vibrator.cancel();
        SP.getInstance(app).putBoolean("isAudio", true);
        SP.getInstance(app).putBoolean("isEnabled", false);
        warn("5.5");
        assertTrue(players.isEmpty());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void newAlertOnOpenScreenShowsAndSoundsIt() {
        // The same screen stays open, and a stronger warning arrives through onNewIntent instead
        // of a new activity.
        ActivityController<EWActivity> c = Robolectric.buildActivity(EWActivity.class,
                new Intent(app, EWActivity.class).putExtra("extras", String.format(QUAKE, "2.9"))).setup();
        c.newIntent(new Intent(app, EWActivity.class).putExtra("extras", String.format(QUAKE, "7.5")));
        idle();
        assertEquals("强震", text(c.get(), R.id.tv_title));
        // The newest player, made for the second warning, is the one that must be playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void alertWithoutReadableDataStaysOpen() {
        // Neither a push alert with no data nor an intensity that is not a number closes the
        // screen.
        assertFalse(open(new Intent(app, EWActivity.class).putExtra("cn.jpush.android.ALERT", "速报")).isFinishing());
        assertFalse(warn("\"strong\"").isFinishing());
    }

    @Test
    public void jpushIntentDataIsReadAndReported() {
        // A push of type 1 with an id is not a quake: it opens the catalogue detail page for that
        // id and finishes.
        EWActivity a = open(new Intent(app, EWActivity.class).putExtra("JMessageExtra",
                "{\"msg_id\":\"77\",\"rom_type\":2,\"n_title\":\"速报\",\"n_content\":\"速报\",\"n_extras\":{\"type\":1,\"id\":5}}"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constans.SERVER_H5 + "imcatalogDetail?id=5&showReturn=0", next.getStringExtra("url"));
        assertTrue(a.isFinishing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JPushInterface");
        // The open is reported with the push's msg_id and rom_type.
        assertEquals("notification opened: 77, platform 2", logs.get(logs.size() - 1).msg);

        a = open(new Intent(app, EWActivity.class).putExtra("JMessageExtra",
                "{\"msg_id\":\"78\",\"n_extras\":" + String.format(QUAKE, "7.5") + "}"));
        assertEquals("强震", text(a, R.id.tv_title));
        assertFalse(a.isFinishing());
    }
}
