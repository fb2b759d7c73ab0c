package com.pritanix.gov;

import android.os.Looper;

import com.pritanix.backend.BackendServer;
import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.utils.SP;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on the port of the eq.server setting, and clears
 * the app's process-wide state afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800000000";
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // The build sets eq.server to a free local port before the app's classes load.
        server = BackendServer.start(java.net.URI.create(System.getProperty("eq.server")).getPort());
        // Click guards and the shared client keep static state between tests of one process.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        setStatic(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        setStatic(com.pritanix.commonlibrary.network.RetrofitClient.class, "instance", null);
        setStatic(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        App.loginInfo = null;
        App.permissions.clear();
        App.publicMode = false;
        ApiUrls.isGrayTheme = false;
        setStatic(EventBus.class, "defaultInstance", null);
    }

    /** Stores a live login for the seeded user as the login page's loginSave would. */
    protected String login() {
        String token = server.issueToken(PHONE);
        SP sp = SP.getInstance(RuntimeEnvironment.getApplication());
        sp.putString("login_json", "{\"token\":\"" + token + "\",\"userInfo\":{\"phone\":\"" + PHONE
                + "\",\"email\":\"user@example.com\"}}");
        sp.putString("token", token);
        sp.putString("phone", PHONE);
        sp.putString("mail", "user@example.com");
        return token;
    }

    /** Turns the main looper until the condition holds, letting network threads answer. */
    protected static void pump(Callable<Boolean> until) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.call()) return;
            Thread.sleep(25);
        }
        fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
