/*
 * Unit tests for the SDK's foundation pieces under Robolectric: the TPFSdkInfo key/value bag, the
 * MD5 helper, BaseRequest against a loopback JDK HttpServer, and how TPFFacade picks facades from
 * its registration file. Request results come back through the Req helper, which records the code,
 * the text and whether the callback ran on the main looper. Its await() keeps idling that looper,
 * because the callbacks are queued there. The facade test changes process-wide singletons and
 * reloads the config from the application in a finally block, so later tests see the normal
 * registration.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultPay;
import com.telvonix.sdk.facade.TPFDefaultUser;
import com.telvonix.sdk.module.TPFChannelDist;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.protocol.PrivateProtocolImpl;
import com.telvonix.sdk.util.EncryptUtils;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Foundation types: the TPFSdkInfo bag, MD5, BaseRequest over HTTP, TPFFacade and module gating.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    // ---- TPFSdkInfo ----

    @Test
    public void sdkInfoRoundTripsThroughToString() throws Exception {
        // Puts one value of each supported kind, so the string round trip below checks each
        // getter's conversion back from JSON text.
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("s", "text");
        info.put("i", 7);
        info.put("l", 1234567890123L);
        info.put("b", true);
        info.put("o", new JSONObject("{\"k\":\"v\"}"));
        info.put("a", new JSONArray("[1,2]"));
        // Builds the copy from toString(), so a value passes only if it survives serialization and
        // parsing.
        TPFSdkInfo back = new TPFSdkInfo(info.toString());
        assertEquals("text", back.getString("s"));
        assertEquals(7, back.getInt("i"));
        assertEquals(1234567890123L, back.getLong("l"));
        assertTrue(back.getBoolean("b"));
        assertEquals("v", back.getJson("o").getString("k"));
        assertTrue(back.get("a") instanceof JSONArray);
        // A nested object read with getString comes back as its compact JSON text, not null.
        assertEquals("{\"k\":\"v\"}", back.getString("o"));
    }

    @Test
    public void sdkInfoToleratesBadInputAndMissingKeys() {
        // Null, empty, non-JSON and a JSON array (valid JSON but not an object) each give an empty
        // bag instead of throwing.
        for (String bad : new String[] {null, "", "not json", "[1,2]"}) {
            assertEquals("{}", new TPFSdkInfo(bad).toString());
        }
        assertEquals("{}", new TPFSdkInfo((JSONObject) null).toString());
        // Numbers and booleans stored as strings: getInt parses "42" and getBoolean parses "true",
        // while a non-numeric "abc" gives 0 instead of an exception.
        TPFSdkInfo info = new TPFSdkInfo("{\"n\":\"42\",\"t\":\"true\",\"x\":\"abc\"}");
        // Missing keys give the type's default (null, 0, 0L, false) unless the caller passes its
        // own default.
        assertNull(info.getString("missing"));
        assertEquals("def", info.getString("missing", "def"));
        assertEquals(0, info.getInt("missing"));
        assertEquals(-1, info.getInt("missing", -1));
        assertEquals(0L, info.getLong("missing"));
        assertFalse(info.getBoolean("missing"));
        assertNull(info.getJson("missing"));
        assertEquals(42, info.getInt("n"));
        assertEquals(0, info.getInt("x"));
        assertTrue(info.getBoolean("t"));
        info.remove("n");
        assertFalse(info.contains("n"));
    }

    @Test
    public void sdkInfoKeepsNestedObjectsAsThemselves() {
        JSONObject extra = new JSONObject();
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("Extra", extra);
        // assertSame shows that put keeps the caller's JSONObject instance, so later changes to
        // extra show through info.
        assertSame(extra, info.get("Extra"));
        assertSame(extra, info.getJson("Extra"));
    }

    // ---- EncryptUtils ----

    @Test
    public void md5IsUppercaseHexOfUtf8() {
        // The second input is non-ASCII, so matching the expected digest shows the text is hashed
        // as UTF-8 bytes; both expected values are uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtils.encryptMD5ToString("abc"));
        assertEquals("A7BAC2239FCDCB3A067903D8077C4A07", EncryptUtils.encryptMD5ToString("中文"));
    }

    // ---- BaseRequest ----

    /** Records the outcome and whether it arrived on the main thread. */
    private static final class Req extends BaseRequest implements TPFHttpCallback {
        private final String url;
        String result;
        /**
         * MIN_VALUE means no callback yet; success stores 0, and a failure stores its HTTP status
         * or -1.
         */
        int code = Integer.MIN_VALUE;
        boolean onMain;

        Req(String url) {
            this.url = url;
        }

        /**
         * Fixed URL parts, body, header and query that the /echo handler reflects back, so the
         * assertions can see each part of the request.
         */
        @Override protected String url() { return url; }
        @Override protected String postBody() { return "{\"a\":1}"; }
        @Override protected Map<String, String> header() { return Collections.singletonMap("X-Test", "h"); }
        @Override protected Map<String, String> queryBody() { return Collections.singletonMap("q", "a b"); }
        @Override protected TPFHttpCallback callback() { return this; }
        @Override public void onSuccess(String response) { done(0, response); }
        @Override public void onFailure(int code, String msg) { done(code, msg); }

        private void done(int code, String text) {
            this.code = code;
            this.result = text;
            // Compares looper identity, so this is true only when BaseRequest delivers its
            // callback on the main looper rather than on a network thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Polls for up to 10 s and idles the main looper on each pass, since callbacks posted
         * there run only when it is idled; on timeout result stays null and the caller's asserts
         * fail.
         */
        Req await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (result == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private static HttpServer startServer() throws Exception {
        // Port 0 lets the OS pick a free port and backlog 0 means the system default; the server
        // listens on loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Joins method, Content-Type, X-Test, the decoded query and the body with '|', so one
            // string shows what the client sent; a missing header or query prints as null.
            String reply = ex.getRequestMethod() + "|" + ex.getRequestHeaders().getFirst("Content-Type") + "|"
                    + ex.getRequestHeaders().getFirst("X-Test") + "|" + ex.getRequestURI().getQuery() + "|" + body;
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        // Always answers 500 with body "boom", to check that a non-2xx status reaches onFailure
        // with that code and body.
        server.createContext("/fail", ex -> {
            byte[] bytes = "boom".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void requestsDeliverResultsOnTheMainThread() throws Exception {
        HttpServer server = startServer();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Req post = new Req(base + "/echo");
            post.post();
            post.await();
            assertEquals(0, post.code);
            // A POST sends the JSON body with a JSON content type and no query string, so
            // queryBody is not applied to POST.
            assertEquals("POST|application/json; charset=utf-8|h|null|{\"a\":1}", post.result);
            assertTrue(post.onMain);

            Req get = new Req(base + "/echo");
            get.get();
            // A GET sends no body and no Content-Type, but it carries the query map and the
            // header.
            assertEquals("GET|null|h|q=a b|", get.await().result);
            assertTrue(get.onMain);

            Req fail = new Req(base + "/fail");
            fail.post();
            fail.await();
            assertEquals(500, fail.code);
            assertEquals("boom", fail.result);
        } finally {
            server.stop(0);
        }

        int closedPort;
        // Binding port 0 and closing the socket at once yields a port with, most likely, no
        // listener, so the request below is refused.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Req refused = new Req("http://127.0.0.1:" + closedPort + "/echo");
        refused.post();
        refused.await();
        // A refused connection reports -1 and still arrives on the main thread; an empty URL also
        // reports -1.
        assertEquals(-1, refused.code);
        assertTrue(refused.onMain);

        Req badUrl = new Req("");
        badUrl.get();
        assertEquals(-1, badUrl.await().code);
    }

    // ---- TPFFacade and module gating ----

    @Test
    public void facadesComeFromTheRegistrationFile() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the SDK singleton with the application and a live activity before any facade is
        // asked for.
        TPFSdk.getInstance().attachBaseContext(app, app.getBaseContext());
        TPFSdk.getInstance().init(activity);

        // Type 22 resolves to PrivateProtocolImpl, while type 5 has no entry, so initFacade
        // returns null.
        assertTrue(TPFFacade.getInstance().initFacade(22) instanceof PrivateProtocolImpl);
        assertNull(TPFFacade.getInstance().initFacade(5));
        // 22 is registered, 24 is not: the module answers only when it has a facade.
        assertTrue(TPFPrivateProtocol.getInstance().isSupportMethod(""));
        assertFalse(TPFChannelDist.getInstance().isSupportMethod(""));

        // Without a registration file only the user and pay types get their default modules.
        TPFFacade.getInstance().loadFacadeConfig(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                // The system resources' assets lack the app's registration file, so loading falls
                // back to the default user and pay modules.
                return Resources.getSystem().getAssets();
            }
        });
        try {
            assertTrue(TPFFacade.getInstance().initFacade(1) instanceof TPFDefaultUser);
            assertTrue(TPFFacade.getInstance().initFacade(2) instanceof TPFDefaultPay);
            assertNull(TPFFacade.getInstance().initFacade(22));
        } finally {
            // Reloads from the real application, so the shared TPFFacade gets its registration
            // back even when an assert above fails.
            TPFFacade.getInstance().loadFacadeConfig(app);
        }
    }
}
