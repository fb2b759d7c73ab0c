/*
 * Checks that a system connectivity broadcast reaches every open screen as an event with code
 * 100079 carrying the new NetworkType. change sets the active network, sends the broadcast, lets
 * the main looper run and counts the events, while checking each event's code and type. The test
 * opens a second screen and later destroys it, expecting one more event while it lives and one
 * fewer after it is gone.
 */
package com.pritanix.commonlibrary.network.policy;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.ui.activity.SettingActivity;
import com.pritanix.gov.ui.activity.ThemeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NetworkMonitorTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent once the test registers; change clears it before each broadcast so counts
     * cover only that broadcast.
     */
    private final List<EventMessage<?>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        events.add(event);
    }

    /** Sends the system's connectivity broadcast; returns how many screens told of the new type. */
    private int change(int type, NetworkType expected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type stands for no active network, so the monitor should report
        // NetworkType.NONE.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        events.clear();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the receiver and the bus deliver on the main looper before the events are counted.
        idle();
        for (EventMessage<?> event : events) {
            assertEquals(100079, event.getCode());
            assertEquals(expected, event.getData());
        }
        return events.size();
    }

    @Test
    public void connectivityChangeReachesEveryRegisteredScreen() {
        EventBus.getDefault().register(this);
        // A registered screen is open before the first change.
        Robolectric.buildActivity(SettingActivity.class).setup();
        // screens other tests left open stay registered, so counts are compared
        int one = change(-1, NetworkType.NONE);
        // A second screen registers one more listener, so the next broadcast should yield one more
        // event.
        ActivityController<ThemeActivity> second = Robolectric.buildActivity(ThemeActivity.class).setup();
        assertEquals(one + 1, change(ConnectivityManager.TYPE_WIFI, NetworkType.WIFI));
        // After destroy the screen must have unregistered, bringing the count back to the first
        // value.
        second.destroy();
        assertEquals(one, change(ConnectivityManager.TYPE_MOBILE, NetworkType.GPRS));
    }
}
