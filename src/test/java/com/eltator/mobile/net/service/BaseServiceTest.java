/*
 * Runs the SDK's HTTP helpers against a JDK HttpServer on a random loopback port, which is named
 * through the ServerAddress property, and records every request the server gets. The handler
 * answers most paths with {"ret":"1"}. It answers sdk_passport.php with a platform error body and
 * google_callback.php with status 500. One test checks that URLs for any host reach this server
 * with their path and query kept. The other separates transport failures, which throw, from error
 * answers, which are read.
 */
package com.eltator.mobile.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.eltator.http.OkHttpUtils;
import com.eltator.http.callback.StringCallback;
import com.eltator.http.model.Response;
import com.eltator.mobile.net.model.LoginReturn;
import com.eltator.mobile.net.net.HttpCallResult;
import com.eltator.mobile.net.net.HttpUtility;
import com.eltator.mobile.net.net.ServerAddress;
import com.eltator.mobile.net.utilss.json.JsonUtility;
import com.eltator.mobile.net.utilss.reflection.ReflectionUtils;
import com.eltator.mobile.utils.TWHttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Requests of the SDK against a small server on this machine named by eltator.server. */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {
    private HttpServer server;
    /** "METHOD path?query body" of each request received. */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        // Backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's thread, so the list is synchronized. Tests read
            // entries by index 0, 1 and 2, so each call must finish before the next one is made.
            received.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
            String path = ex.getRequestURI().getPath();
            int status = path.endsWith("google_callback.php") ? 500 : 200;
            byte[] out = (path.endsWith("sdk_passport.php") ? "{\"ret\":0,\"error\":-5,\"msg\":\"wrong\"}" : "{\"ret\":\"1\"}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Set only after start, because getAddress gives the bound port only then.
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so later tests in the same JVM do not send requests to
        // a closed port.
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop(0);
    }

    @Test
    public void everyHttpPathGoesToTheConfiguredServerKeepingPathAndQuery() throws Exception {
        assertEquals("{\"ret\":\"1\"}", PayService.getInstance().getThirdOrderId("1001", "k", "3", "{}"));
        assertTrue(received.get(0), received.get(0).startsWith("POST /pay/sdk/getOrderID.php sign="));

        Map<String, String> query = new HashMap<>();
        query.put("extension", "{\"openid\":\"a b&c\"}");
        TWHttpUtils.httpGet("https://tplay.example/user/getToken/", query);
        // The recorded URI is still percent-encoded. Decoding it shows that the space, ampersand
        // and quotes of the extension value came through intact.
        String get = URLDecoder.decode(received.get(1), "UTF-8");
        assertTrue(get, get.startsWith("GET /user/getToken/?extension={\"openid\":\"a b&c\"}"));

        // A one-element array, so that the anonymous callback can write the answer.
        final String[] answer = new String[1];
        OkHttpUtils.<String>post("https://www.sdk-host.example/api/firebase.php?").params("do", "login")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        answer[0] = response.body();
                    }
                });
        // The loop idles the main looper, where the callback is delivered, every 10 ms until an
        // answer arrives or 5 s pass.
        for (long end = System.currentTimeMillis() + 5000; answer[0] == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"ret\":\"1\"}", answer[0]);
        // The params travel in the form body, and the trailing ? of the URL stays in the path.
        assertEquals("POST /api/firebase.php? do=login", received.get(2));
    }

    @Test
    public void aFailedCallThrowsButAPlatformErrorAnswerIsRead() throws Exception {
        BaseService service = new BaseService();
        HttpCallResult wrongPassword = service.callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8",
                "do=login", HttpUtility.HttpMethod.POST);
        // A 200 answer that carries error -5 passes transformsException without a throw. The error
        // is read from the parsed LoginReturn instead.
        service.transformsException(wrongPassword);
        LoginReturn login = (LoginReturn) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class), wrongPassword.result);
        assertEquals(-5, login.getError());

        // Status 500 from google_callback.php comes out as an exception.
        assertThrows(Exception.class, () -> PayService.getInstance().getGoogleResult("1001", "k", "order", "{}", "sig",
                "https://www.billing.example/pay/sdk/google_callback.php"));

        server.stop(0);
        // With the server stopped, getThirdOrderId gives an empty string rather than throwing.
        // transformsException does throw for the same kind of failed call.
        assertEquals("", PayService.getInstance().getThirdOrderId("1001", "k", "3", "{}"));
        assertThrows(Exception.class, () -> service.transformsException(
                service.callHttpRequestAndResponse("https://sdk.example/user/sdk_passport.php", "utf8", "do=login", HttpUtility.HttpMethod.POST)));
    }
}
