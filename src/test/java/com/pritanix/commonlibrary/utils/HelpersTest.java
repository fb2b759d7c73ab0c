/*
 * Robolectric tests of the shared helpers: TimeUtils parsing and formatting, ApiUrls choosing base
 * URLs by environment and rewriting file links into download and preview URLs, and
 * EventBusHelper's register, post, sticky and unregister calls. The ApiUrls test changes the
 * static environment and clears eq.server, then restores both in a finally block so later tests
 * see the defaults. The bus test removes sticky events at the end for the same reason.
 */
package com.pritanix.commonlibrary.utils;

import android.os.Bundle;

import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Sticky subscriber, so an event posted with postSticky before registration still reaches it.
     */
    public static class Subscriber {
        final List<Object> got = new ArrayList<>();

        @Subscribe(sticky = true)
        public void on(EventMessage event) {
            got.add(event);
        }
    }

    @Test
    public void timeUtilsFormats() throws Exception {
        Calendar at = Calendar.getInstance();
        // Clearing zeroes the milliseconds, which getDate's results must match exactly.
        at.clear();
        at.set(2024, Calendar.MARCH, 5, 14, 7, 9);
        assertEquals(at.getTime(), TimeUtils.getDate("2024-03-05 14:07:09"));
        at.set(2024, Calendar.MARCH, 5, 0, 0, 0);
        assertEquals(at.getTime(), TimeUtils.getDate("2024-03-05"));
        // A dotted date fits neither accepted pattern, so getDate returns null rather than
        // throwing.
        assertNull(TimeUtils.getDate("05.03.2024"));

        assertEquals("1.1天", TimeUtils.getDistanceTime(0, 90000));
        // With the end before the start the distance comes out as zero days, not negative.
        assertEquals("0.0天", TimeUtils.getDistanceTime(90000, 0));
        // 3725 seconds is 1 h 2 min 5 s, giving 01:02:05; 125 seconds has no hours, so the hour
        // field is dropped and 02:05 remains.
        assertEquals("01:02:05", TimeUtils.secondsToHMS(3725));
        assertEquals("02:05", TimeUtils.secondsToHMS(125));
        assertEquals("1小时2分钟", TimeUtils.secondsToStringShort(3725));

        long now = System.currentTimeMillis();
        // A time from today is shown as 今天 with hour and minute.
        assertEquals(new SimpleDateFormat("今天 HH:mm").format(now), TimeUtils.getFormatTime(now / 1000));
        long lastYear = TimeUtils.getToLong((Calendar.getInstance().get(Calendar.YEAR) - 1) + "-06-01");
        // A date in an earlier year falls back to the full FORMAT_YEAR pattern.
        assertEquals(TimeUtils.longToStr(lastYear * 1000, TimeUtils.FORMAT_YEAR), TimeUtils.getFormatTime(lastYear));
        // Text that is not a number gives an empty string.
        assertEquals("", TimeUtils.getFormatTime("soon"));
    }

    @Test
    public void apiUrlsPickTheEnvironmentAndStripFileName() {
        // The eq.server property overrides the environment, so it is cleared for this test and put
        // back afterwards.
        String local = System.clearProperty("eq.server");
        try {
            // Environment 2 selects the production URLs, 0 the development ones, and 1 the test
            // ones.
            ApiUrls.environment = 2;
            assertEquals(ApiUrls.PROD_API_URL, ApiUrls.getApiUrl());
            assertEquals(ApiUrls.PROD_WEB_URL, ApiUrls.getWebUrl());
            ApiUrls.environment = 0;
            assertEquals(ApiUrls.DEV_API_URL, ApiUrls.getApiUrl());
            assertEquals(ApiUrls.DEV_WEB_URL, ApiUrls.getWebUrl());
            ApiUrls.environment = 1;
            assertEquals(ApiUrls.TEST_WEB_URL, ApiUrls.getWebUrl());
            String api = ApiUrls.TEST_API_URL;
            // Everything before ?fileName= is replaced by common/download.
            assertEquals(api + "common/download?fileName=a.pdf", ApiUrls.getDownloadUrl("files/get?fileName=a.pdf"));
            // When the text starts with ?fileName= it is appended whole, so the marker appears
            // twice.
            assertEquals(api + "common/download?fileName=?fileName=a.pdf", ApiUrls.getDownloadUrl("?fileName=a.pdf"));
            assertEquals(api + "common/preview?fileName=a.pdf", ApiUrls.getPreviewUrl("files/get?fileName=a.pdf"));
            // A bare file name with no marker is appended after the preview prefix.
            assertEquals(api + "common/preview?fileName=b.png", ApiUrls.getPreviewUrl("b.png"));
            // Null or empty input yields an empty URL rather than the bare prefix.
            assertEquals("", ApiUrls.getDownloadUrl(null));
            assertEquals("", ApiUrls.getPreviewUrl(""));
        } finally {
            // Puts back environment 1, which is also the value the 1.x assertions above use.
            ApiUrls.environment = 1;
            if (local != null) System.setProperty("eq.server", local);
        }
    }

    @Test
    public void eventBusHelperRegistersOncePostsAndSticks() {
        Subscriber subscriber = new Subscriber();
        // Posted before anyone is registered, so only its sticky delivery can reach the
        // subscriber.
        EventMessage<String> sticky = new EventMessage<>(100080, "early");
        EventBusHelper.postSticky(sticky);
        EventBusHelper.register(subscriber);
        // The second register must not throw or add a second delivery.
        EventBusHelper.register(subscriber);
        Bundle data = new Bundle();
        // postEvent wraps the code and data into one EventMessage.
        EventBusHelper.postEvent(100078, data);
        EventBusHelper.unregister(subscriber);
        EventBusHelper.unregister(subscriber);
        // Posted after unregistering, so it must not arrive; the double unregister must not throw
        // either.
        EventBusHelper.post(new EventMessage<>(100082));
        // Removes the sticky event so it does not reach subscribers in later tests.
        EventBus.getDefault().removeAllStickyEvents();

        // Only the sticky event and the postEvent message arrive, in that order.
        assertEquals(2, subscriber.got.size());
        assertEquals(sticky, subscriber.got.get(0));
        EventMessage<?> posted = (EventMessage<?>) subscriber.got.get(1);
        assertEquals(100078, posted.getCode());
        assertEquals(data, posted.getData());
    }
}
