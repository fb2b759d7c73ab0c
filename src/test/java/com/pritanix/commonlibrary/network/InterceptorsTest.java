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

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * RetrofitClient's interceptors: what reaches the server (a recording server stands between) and
 * how a body code 401 comes back to the app.
 */
public class InterceptorsTest extends AppTestBase {
    private final List<EventMessage> events = new ArrayList<>();

    /** A form body, which none of the app's services sends. */
    interface FormApi {
        @FormUrlEncoded
        @POST("app1/feedback/add")
        Observable<BaseResponse> add(@retrofit2.http.Field("feedback") String feedback);
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event);
    }

    @After
    public void dropClient() throws Exception {
        // RequestParamsInterceptor reads the stored token once, when the client is made.
        java.lang.reflect.Field instance = RetrofitClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void paramsAndTokenHeaderReachTheServer() throws Exception {
        String token = login();
        dropClient();
        List<String[]> sent = Collections.synchronizedList(new ArrayList<>());
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        recorder.createContext("/", exchange -> {
            sent.add(new String[]{exchange.getRequestURI().toString(), exchange.getRequestHeaders().getFirst("EQ-QUTH"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            byte[] answer = "{\"code\":200,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        recorder.start();
        String backend = System.getProperty("eq.server");
        System.setProperty("eq.server", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/");
        try {
            RetrofitClient client = RetrofitClient.getInstance();
            HashMap<String, Object> body = new HashMap<>();
            body.put("latlon", "39.9,116.4");
            client.create(GovApi.class).uploadLocation(RequestParamsUtils.createRequestBody(body)).blockingFirst();
            client.create(FormApi.class).add("hi").blockingFirst();
            client.create(GovApi.class).getPermissions().blockingFirst();
            client.create(UserApi.class).sendSms(RequestParamsUtils.createRequestBody(body)).blockingFirst();
            SP.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
            client.create(GovApi.class).uploadLocation(RequestParamsUtils.createRequestBody(body)).blockingFirst();
        } finally {
            System.setProperty("eq.server", backend);
            recorder.stop(0);
        }

        JSONObject json = new JSONObject(sent.get(0)[2]);
        assertEquals("39.9,116.4", json.getString("latlon"));
        assertEquals("1000000", json.getString("version"));
        assertEquals(token, json.getString("token"));
        assertEquals("", json.getString("userId"));
        assertEquals("EQ " + token, sent.get(0)[1]);

        String form = sent.get(1)[2];
        assertTrue(form, form.startsWith("feedback=hi&") && form.contains("version=1000000")
                && form.contains("token=" + token) && form.contains("userId="));
        assertEquals("EQ " + token, sent.get(1)[1]);

        String url = sent.get(2)[0];
        assertTrue(url, url.startsWith("/eq-api/govperms?") && url.contains("version=1000000")
                && url.contains("token=" + token));
        assertNull(sent.get(2)[1]);

        assertEquals("/eq-api/common/sendMsg", sent.get(3)[0]);
        assertEquals("{\"latlon\":\"39.9,116.4\"}", sent.get(3)[2]);

        assertNull(sent.get(4)[1]);
    }

    @Test
    public void expiredLoginComesBackAsEvent401() throws Exception {
        SP.getInstance(RuntimeEnvironment.getApplication()).putString("token", "expired");
        EventBus.getDefault().register(this);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("地震预警很及时");
        activity.findViewById(R.id.tv_submit).performClick();
        pump(() -> !events.isEmpty());
        assertEquals(401, events.get(0).getCode());
        assertEquals("登录信息过期，请重新登录", events.get(0).getData());
        assertTrue(server.feedbacks().isEmpty());
    }
}
