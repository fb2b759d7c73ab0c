/*
 * Tests of the app's HTTP client that put a local recording server in place of the backend through
 * the eq.server property. The server keeps the URI, the EQ-QUTH header, the body and the content
 * type of each request and answers with the text in answer. From these records the tests check
 * which common parameters and which token header are added for JSON, form, query and multipart
 * requests, and which body texts fail a call. A separate test drives the feedback screen with a
 * stored expired token and expects a 401 event on the bus. The client singleton is cleared after
 * each test so the next one is built from the current stored login.
 */
package com.pritanix.commonlibrary.network;

import android.widget.EditText;

import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.utils.RequestParamsUtils;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.gov.AppTestBase;
import com.pritanix.gov.R;
import com.pritanix.gov.api.GovApi;
import com.pritanix.gov.api.UserApi;
import com.pritanix.gov.ui.activity.FeedbackActivity;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * RetrofitClient's interceptors: what reaches the server (a recording server stands between) and
 * how a body code 401 comes back to the app.
 */
public class InterceptorsTest extends AppTestBase {
    /**
     * Bus events caught by onEvent, read by the 401 test.
     */
    private final List<EventMessage> events = new ArrayList<>();
    /**
     * Synchronized because the server's handler thread appends while the test thread reads.
     */
    private final List<String[]> sent = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the test thread changes it between calls and the handler thread reads it.
     */
    private volatile String answer = "{\"code\":200,\"msg\":\"ok\"}";
    private HttpServer recorder;
    /**
     * Previous eq.server value, put back once the recorder stops.
     */
    private String backend;

    /** A form body, which none of the app's services sends. */
    interface FormApi {
        /**
         * Form and multipart variants of the feedback endpoint, so the tests see how params are
         * merged into non-JSON bodies.
         */
        @FormUrlEncoded
        @POST("app1/feedback/add")
        Observable<BaseResponse> add(@retrofit2.http.Field("feedback") String feedback);

        @Multipart
        @POST("app1/feedback/add")
        Observable<BaseResponse> upload(@Part("feedback") String feedback);
    }

    /**
     * Collects every EventMessage posted while this test is registered.
     */
    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event);
    }

    /** Points the app at a server that records each request and gives {@link #answer} back. */
    private RetrofitClient recordingClient() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        recorder = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        recorder.createContext("/", exchange -> {
            // Record layout used by the assertions: index 0 URI, 1 EQ-QUTH header, 2 body text, 3
            // Content-Type.
            sent.add(new String[]{exchange.getRequestURI().toString(), exchange.getRequestHeaders().getFirst("EQ-QUTH"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    exchange.getRequestHeaders().getFirst("Content-Type")});
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // Length -1 tells HttpServer there is no body, which is how the empty answer case
            // reaches the client.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        recorder.start();
        // Save before overriding so stopRecorder can restore it; the client built right after
        // reads the new address.
        backend = System.getProperty("eq.server");
        System.setProperty("eq.server", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/");
        return RetrofitClient.getInstance();
    }

    @After
    public void stopRecorder() {
        // Only tests that started a recorder have a property to restore and a server to stop.
        if (recorder != null) {
            System.setProperty("eq.server", backend);
            recorder.stop(0);
        }
    }

    @After
    public void dropClient() throws Exception {
        // RequestParamsInterceptor reads the stored token once, when the client is made.
        java.lang.reflect.Field instance = RetrofitClient.class.getDeclaredField("instance");
        // Nulling the static instance forces the next getInstance to build a new client with the
        // token stored at that time.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void paramsAndTokenHeaderReachTheServer() throws Exception {
        // Logs in first so a real token is stored, then drops the old client so the new one reads
        // it.
        String token = login();
        dropClient();
        RetrofitClient client = recordingClient();
        HashMap<String, Object> body = new HashMap<>();
        body.put("latlon", "39.9,116.4");
        // Six calls in a fixed order; sent.get(i) below refers to the i-th of them, so reordering
        // breaks the indexes.
        client.create(GovApi.class).uploadLocation(RequestParamsUtils.createRequestBody(body)).blockingFirst();
        client.create(FormApi.class).add("hi").blockingFirst();
        client.create(GovApi.class).getPermissions().blockingFirst();
        client.create(UserApi.class).sendSms(RequestParamsUtils.createRequestBody(body)).blockingFirst();
        client.create(FormApi.class).upload("hi").blockingFirst();
        // Clears the stored login before the sixth call, which is expected to go out with no token
        // header.
        SP.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
        client.create(GovApi.class).uploadLocation(RequestParamsUtils.createRequestBody(body)).blockingFirst();

        // The JSON body keeps the caller's field and gains version, token and an empty userId.
        JSONObject json = new JSONObject(sent.get(0)[2]);
        assertEquals("39.9,116.4", json.getString("latlon"));
        assertEquals("1000000", json.getString("version"));
        assertEquals(token, json.getString("token"));
        assertEquals("", json.getString("userId"));
        assertEquals("EQ " + token, sent.get(0)[1]);

        // For a form body the params are appended after the caller's own field, with the same
        // token header.
        String form = sent.get(1)[2];
        assertTrue(form, form.startsWith("feedback=hi&") && form.contains("version=1000000")
                && form.contains("token=" + token) && form.contains("userId="));
        assertEquals("EQ " + token, sent.get(1)[1]);

        // The permissions call gets its params in the query string and carries no token header.
        String url = sent.get(2)[0];
        assertTrue(url, url.startsWith("/eq-api/govperms?") && url.contains("version=1000000")
                && url.contains("token=" + token));
        assertNull(sent.get(2)[1]);

        // sendSms goes out with its body untouched: no params are merged in.
        assertEquals("/eq-api/common/sendMsg", sent.get(3)[0]);
        assertEquals("{\"latlon\":\"39.9,116.4\"}", sent.get(3)[2]);

        // A multipart request gets the token as its own form part.
        assertTrue(sent.get(4)[3], sent.get(4)[3].startsWith("multipart/form-data"));
        assertTrue(sent.get(4)[2].contains("name=\"token\""));

        assertNull(sent.get(5)[1]);
    }

    @Test
    public void unreadableBodiesFailTheCallAsIOException() throws Exception {
        RetrofitClient client = recordingClient();
        // An empty body and an HTML page each stand for an answer that is not JSON.
        for (String body : new String[]{"", "<html>busy</html>"}) {
            answer = body;
            // test() subscribes without blocking; the first recorded error must be an IOException
            // rather than a parse error of another type.
            Throwable error = client.create(GovApi.class).getPermissions().test().errors().get(0);
            assertTrue(body + ": " + error, error instanceof IOException);
        }
    }

    @Test
    public void expiredLoginComesBackAsEvent401() throws Exception {
        // A stored token the backend rejects as expired.
        SP.getInstance(RuntimeEnvironment.getApplication()).putString("token", "expired");
        EventBus.getDefault().register(this);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("地震预警很及时");
        activity.findViewById(R.id.tv_submit).performClick();
        // Waits until the bus has delivered at least one event.
        pump(() -> !events.isEmpty());
        assertEquals(401, events.get(0).getCode());
        assertEquals("登录信息过期，请重新登录", events.get(0).getData());
        // The expired call must not leave a feedback stored on the test server.
        assertTrue(server.feedbacks().isEmpty());
    }
}
