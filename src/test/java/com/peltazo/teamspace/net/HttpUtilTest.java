/*
 * Checks the request shapes HttpUtil produces, using a com.sun.net.httpserver server on a loopback
 * ephemeral port. setUp sets BaseActivity.appContext and stores a login token in shared
 * preferences before starting the server. The handler records method, raw query and body into seen
 * and answers each request with the same JSON. The tests expect postForm to send a GET with
 * everything in the query and post to send a POST with a form body, both adding token and version.
 */
package com.peltazo.teamspace.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.peltazo.teamspace.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;
    /**
     * Slots hold the method, the raw query and the body. They are overwritten per request, so only
     * the latest request is visible.
     */
    private final String[] seen = new String[3];

    @Before
    public void setUp() throws Exception {
        BaseActivity.appContext = RuntimeEnvironment.getApplication();
        // The tests expect this stored value to reach the request as token=tok42.
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE)
                .edit().putString("SP_LOGIN_TOKEN", "tok42").commit();
        // Port 0 lets the system pick a free port, which url() reads back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/nbsc/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads the body to its end; read returns -1 there, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                seen[0] = exchange.getRequestMethod();
                seen[1] = exchange.getRequestURI().getRawQuery();
                seen[2] = body.toString("UTF-8");
                byte[] answer = "{\"status\":100}".getBytes("UTF-8");
                // The exact length is declared, so the client reads the whole answer.
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) shuts down at once, and each test gets its own server from setUp.
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/nbsc/userInfo.do";
    }

    @Test
    public void postFormSendsParametersAndCommonOnesAsGetQuery() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", "7");
        // Despite the method name, the request must arrive as a GET with the parameters in the
        // query.
        assertEquals("{\"status\":100}", HttpUtil.postForm(url(), params));
        assertEquals("GET", seen[0]);
        assertTrue(seen[1], seen[1].contains("userId=7"));
        assertTrue(seen[1], seen[1].contains("token=tok42"));
        // Only the presence of the version key is checked, not its value.
        assertTrue(seen[1], seen[1].contains("version="));
    }

    @Test
    public void postJsonSendsAFormEncodedPost() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", "8");
        assertEquals("{\"status\":100}", HttpUtil.post(url(), params, 1));
        // Here the parameters, including the common ones, must be in the form-encoded body.
        assertEquals("POST", seen[0]);
        assertTrue(seen[2], seen[2].contains("userId=8"));
        assertTrue(seen[2], seen[2].contains("token=tok42"));
        assertTrue(seen[2], seen[2].contains("version="));
    }
}
