/*
 * Runs the app's APIUtils.executeBody over real HTTP. Each call builds a Retrofit client the way
 * fetch does and posts an empty JSON body to a path served by a JDK HttpServer on a free local
 * port. Each server context returns one fixed kind of reply: a success envelope with datas, a
 * missing code, an error code, an HTTP 500, an expired-session code, a gzip body or a reply that
 * never comes. The tests check how each one becomes an APIJsonResult. The server is started before
 * and stopped after every test, and the reply handlers record the Cookie header the client sent.
 */
package com.prilalor.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.views.VCustomDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The API envelope ({code, message, imgPrefix, datas}) as Retrofit reads it through APIUtils, against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class APIUtilsTest {

    /**
     * One POST whose path is filled in per call, so every server context is reached through the
     * same interface, with the reply read by Gson as an APIJsonResult.
     */
    interface Api {
        @POST("{path}")
        Call<APIJsonResult<Object>> post(@Path("path") String path, @Body JsonObject body);
    }

    /**
     * Target type for reading datas entries; its field names match the JSON keys name and count.
     */
    static class Item {
        String name;
        int count;
    }

    /**
     * The datas object: user is an Item, list is an array of two Items and token is a plain
     * string, so each setKey case reads a different shape.
     */
    private static final String DATAS = "{\"user\":{\"name\":\"Li\",\"count\":2},\"list\":[{\"name\":\"a\",\"count\":1},{\"name\":\"b\",\"count\":3}],\"token\":\"t1\"}";

    private HttpServer server;
    /**
     * Cookie header of the latest request a reply handler served; written on a server thread and
     * read by the test after fetch returns.
     */
    private String lastCookie;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which fetch reads back through getAddress; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Threads are made as needed, so the sleeping /slow handler holds up no other request.
        server.setExecutor(Executors.newCachedThreadPool());
        // Code 000000 is the success case; /nocode has no code at all, /denied has 000001, /broken
        // sends status 500 with a body that is not JSON, and /expired has 999998.
        server.createContext("/ok", reply(200, "{\"code\":\"000000\",\"message\":\"ok\",\"imgPrefix\":\"http://img.test\",\"datas\":" + DATAS + "}"));
        server.createContext("/nocode", reply(200, "{\"message\":\"no code\",\"datas\":" + DATAS + "}"));
        server.createContext("/denied", reply(200, "{\"code\":\"000001\",\"message\":\"denied\"}"));
        server.createContext("/broken", reply(500, "boom"));
        server.createContext("/expired", reply(200, "{\"code\":\"999998\",\"message\":\"expired\"}"));
        server.createContext("/gzip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // compresses as a server does for a client that accepts gzip
                String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                // Compresses only when the request offered gzip; OkHttp asks for gzip by itself
                // and unpacks such replies, which aGzippedReplyIsRead relies on.
                OutputStream body = accepted != null && accepted.contains("gzip") ? new java.util.zip.GZIPOutputStream(bytes) : bytes;
                body.write("{\"code\":\"000000\",\"message\":\"ok\"}".getBytes("UTF-8"));
                // Closing the gzip stream writes its trailer, so the close must come before the
                // length is taken from bytes.
                body.close();
                if (body != bytes) exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                // The length sent is the size of the body as written, compressed or not.
                exchange.sendResponseHeaders(200, bytes.size());
                exchange.getResponseBody().write(bytes.toByteArray());
                exchange.close();
            }
        });
        server.createContext("/slow", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    // Sleeps past the 300 ms read timeout that timeoutIsReported sets, then closes
                    // without sending any reply.
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {
                }
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once without waiting for exchanges still running, so a /slow exchange does not
        // delay the next test.
        server.stop(0);
    }

    /**
     * Makes a handler that records the request's Cookie header, then sends the given status with
     * the exact UTF-8 length of the body.
     */
    private HttpHandler reply(final int status, final String body) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        };
    }

    /** Built as the app's APIHelper builds its client: the header interceptor and Gson. */
    private APIJsonResult<Object> fetch(String path, long readTimeoutMillis) {
        // A new client for each call, so each fetch can set its own read timeout;
        // APIUtils.headerInterceptor is what puts the session cookie on the request.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(APIUtils.headerInterceptor)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS).build();
        Api api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .client(client).addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        // Posts an empty JSON object and lets executeBody turn the reply or the failure into an
        // APIJsonResult.
        return new APIUtils<Object>().executeBody(api.post(path, new JsonObject()));
    }

    private APIJsonResult<Object> fetch(String path) {
        // The 5000 ms default outlasts the 2 s sleep; only timeoutIsReported calls /slow, with its
        // own 300 ms.
        return fetch(path, 5000);
    }

    @Test
    public void successReadsDatasByKeyAndSendsSession() {
        // With session s1 stored, the interceptor sends it under both cookie names, joined by a
        // semicolon with no space.
        LocalSharedPreferences.setSessionID("s1");

        APIJsonResult<Object> object = fetch("ok");
        assertTrue(object.isSuccess());
        assertEquals("JSESSIONID=s1;PRILALOR_JSESSIONID=s1", lastCookie);
        // The imgPrefix is kept on the result and also copied into the static APIUtils.imgPrefix.
        assertEquals("http://img.test", object.getImgPrefix());
        assertEquals("http://img.test", APIUtils.imgPrefix);
        // setKey names the datas key to read and the type to read it as; getDatas then returns
        // that value parsed, here an Item with name Li and count 2.
        object.setKey(Item.class, "user");
        Item user = (Item) object.getDatas();
        assertEquals("Li", user.name);
        assertEquals(2, user.count);

        // Each case fetches a new result and sets its own key and type: a generic list type
        // through TypeToken, then a plain string.
        APIJsonResult<Object> list = fetch("ok");
        list.setKey(new TypeToken<List<Item>>() {}.getType(), "list");
        @SuppressWarnings("unchecked")
        List<Item> items = (List<Item>) list.getDatas();
        assertEquals(2, items.size());
        assertEquals("b", items.get(1).name);

        APIJsonResult<Object> string = fetch("ok");
        string.setKey(String.class, "token");
        assertEquals("t1", string.getDatas());
        assertEquals("t1", string.getDatasStr("token"));

        APIJsonResult<Object> missing = fetch("ok");
        missing.setKey(Item.class, "nothing");
        // A key that datas lacks gives null rather than an error.
        assertNull(missing.getDatas());
    }

    @Test
    public void aGzippedReplyIsRead() {
        assertTrue(fetch("gzip").isSuccess());
    }

    @Test
    public void nonSuccessCodes() {
        // A reply with no code fails with static_unknown_error, while an error code keeps its own
        // constant and the server's message.
        APIJsonResult<Object> noCode = fetch("nocode");
        assertFalse(noCode.isSuccess());
        assertEquals(APIJsonResult.static_unknown_error, noCode.getCode());

        APIJsonResult<Object> denied = fetch("denied");
        assertFalse(denied.isSuccess());
        assertEquals(APIJsonResult.static_000001, denied.getCode());
        assertEquals("denied", denied.getMessage());
    }

    @Test
    public void errorBodyBecomesUnknownErrorWithItsText() {
        // An HTTP 500 whose body is not an envelope becomes static_unknown_error, with the raw
        // body text as the message.
        APIJsonResult<Object> result = fetch("broken");
        assertFalse(result.isSuccess());
        assertEquals(APIJsonResult.static_unknown_error, result.getCode());
        assertEquals("boom", result.getMessage());
    }

    @Test
    public void expiredSessionClearsLoginAndAsksToLogInAgain() {
        // An activity is built first so the login dialog has one to show on.
        Robolectric.buildActivity(BaseActivity.class).setup();
        LocalSharedPreferences.setLoginState(true);
        LocalSharedPreferences.setSessionID("s1");

        APIJsonResult<Object> result = fetch("expired");

        // Code 999998 clears the login flag and the stored session, which then reads back as an
        // empty string, and shows a VCustomDialog.
        assertEquals(APIJsonResult.static_999998, result.getCode());
        assertFalse(LocalSharedPreferences.isLoginState());
        assertEquals("", LocalSharedPreferences.getSessionID(BaseApplication.application));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VCustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timeoutIsReported() {
        // The 300 ms read timeout runs out during the 2 s sleep, and the result reports a timeout
        // and no success.
        APIJsonResult<Object> result = fetch("slow", 300);
        assertTrue(result.isTimeout());
        assertFalse(result.isSuccess());
    }
}
