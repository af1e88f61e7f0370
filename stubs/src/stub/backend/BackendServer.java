// Stand-in for the app's backend (the /nbsc/*.do server, not to be had): a small working replacement
// on com.sun.net.httpserver, http on port 80 and https on 443 (key from the keystore named by the
// system property stub.keystore, else javax.net.ssl.trustStore; password changeit). Every host the
// app names is pointed at 127.0.0.1 by stubs/hosts (-Djdk.net.hosts.file). The work is done by Api
// over an in-memory Store filled from stubs/seed.json. -Dstub.port / -Dstub.sslPort move the ports.
// sentCode (the SMS outbox) and release (a new app version) reach the server through its /stub/
// paths, so they work from any Robolectric sandbox, each of which loads its own copy of this class.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static BackendServer running;

    private Store store;
    private Api api;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    /** A request as the handlers see it: text parameters and uploaded file parts. */
    static class Req {
        final Map<String, String> p = new HashMap<String, String>();
        final Map<String, List<Store.Upload>> files = new HashMap<String, List<Store.Upload>>();

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private BackendServer() {
    }

    /** Starts the server unless it runs; in a JVM where another class loader (a Robolectric sandbox) started it, that one is used. */
    public static synchronized BackendServer start() {
        if (running != null) {
            return running;
        }
        int port = port(), sslPort = Integer.getInteger("stub.sslPort", 443);
        BackendServer s = new BackendServer();
        try {
            s.store = new Store("http://www.app.example" + (port == 80 ? "" : ":" + port) + "/nbsc/", seedFile());
            s.api = new Api(s.store);
            s.pool = Executors.newCachedThreadPool(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-backend");
                    t.setDaemon(true);
                    return t;
                }
            });
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            s.http = HttpServer.create(new InetSocketAddress(lo, port), 0);
            s.http.createContext("/", s);
            s.http.setExecutor(s.pool);
            s.http.start();
            File ks = keystore();
            if (ks != null) {
                s.https = HttpsServer.create(new InetSocketAddress(lo, sslPort), 0);
                s.https.setHttpsConfigurator(new HttpsConfigurator(sslContext(ks)));
                s.https.createContext("/", s);
                s.https.setExecutor(s.pool);
                s.https.start();
            }
            System.out.println("[backend] listening on http:" + port + (s.https != null ? " https:" + sslPort : "") + ", seed " + seedFile());
        } catch (Exception e) {
            s.halt();
            if (!(e instanceof BindException && "ok".equals(control("ping", "")))) {
                throw new IllegalStateException("backend stand-in could not start on port " + port + "/" + sslPort, e);
            }
            s = new BackendServer();
        }
        running = s;
        return s;
    }

    public static synchronized void stop() {
        if (running != null && running.store != null) {
            running.halt();
        } else {
            control("stop", "");
        }
        running = null;
    }

    private void halt() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /** The check code last sent to a phone (what the SMS would have carried), or null. */
    public static String sentCode(String phone) {
        start();
        return control("outbox", "phone=" + phone);
    }

    /** Publishes a newer app version, which checkVersion.do then offers to older clients. */
    public static void release(String version, String notes) {
        start();
        control("release", "version=" + encode(version) + "&notes=" + encode(notes));
    }

    private static int port() {
        return Integer.getInteger("stub.port", 80);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Talks to the running server itself, whichever class loader started it: /stub/ping, outbox, release, stop. */
    private static String control(String command, String query) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/stub/" + command + "?" + query)
                    .openConnection(Proxy.NO_PROXY);
            return c.getResponseCode() == 200 ? new String(readAll(c.getInputStream()), UTF8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    static File seedFile() {
        String p = System.getProperty("stub.seed");
        if (p == null && System.getProperty("jdk.net.hosts.file") != null) {
            p = new File(new File(System.getProperty("jdk.net.hosts.file")).getAbsoluteFile().getParentFile(), "seed.json").getPath();
        }
        return new File(p != null ? p : "stubs/seed.json");
    }

    private static File keystore() {
        String p = System.getProperty("stub.keystore", System.getProperty("javax.net.ssl.trustStore"));
        return p != null && new File(p).isFile() ? new File(p) : null;
    }

    private static SSLContext sslContext(File file) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = new FileInputStream(file);
        try {
            ks.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // Under Robolectric, Conscrypt is the first provider and the JDK's own TLS cannot start beside it.
        SSLContext ctx = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt")
                : SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath();
            Req r = new Req();
            parse(x.getRequestURI().getRawQuery(), true, r);
            if ("POST".equalsIgnoreCase(x.getRequestMethod())) {
                byte[] body = readAll(x.getRequestBody());
                String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (type.startsWith("multipart/") && m.find()) {
                    multipart(body, m.group(1), r);
                } else {
                    parse(new String(body, LATIN1), true, r);
                }
            }
            Object[] out = route(path, r);
            if (out == null) {
                send(x, 404, "text/plain", "not found".getBytes(UTF8));
            } else {
                send(x, 200, (String) out[0], (byte[]) out[1]);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(t).getBytes(UTF8));
        } finally {
            x.close();
        }
    }

    private Object[] route(String path, Req r) {
        if (path.startsWith("/stub/")) {
            String out = null;
            synchronized (store) {
                if (path.equals("/stub/ping")) {
                    out = "ok";
                } else if (path.equals("/stub/outbox")) {
                    out = store.codes.get(r.get("phone"));
                } else if (path.equals("/stub/release")) {
                    store.release(r.get("version"), r.get("notes"));
                    out = "ok";
                } else if (path.equals("/stub/stop")) {
                    new Thread(new Runnable() {
                        public void run() {
                            synchronized (BackendServer.class) {
                                halt();
                                running = running == BackendServer.this ? null : running;
                            }
                        }
                    }).start();
                    out = "ok";
                }
            }
            return out == null ? null : new Object[]{"text/plain; charset=utf-8", out.getBytes(UTF8)};
        }
        if (path.startsWith("/nbsc/") && path.endsWith(".do")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 3);
            String json;
            synchronized (store) {
                json = api.call(name, r).toString();
            }
            System.out.println("[backend] " + name + " " + r.p.keySet() + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            return new Object[]{"application/json; charset=utf-8", json.getBytes(UTF8)};
        }
        synchronized (store) {
            if (path.startsWith("/nbsc/html/")) {
                String page = store.page(path.substring(11), r);
                return page == null ? null : new Object[]{"text/html; charset=utf-8", page.getBytes(UTF8)};
            }
            Store.Upload f = store.file(path.startsWith("/nbsc/") ? path.substring(6) : path);
            return f == null ? null : new Object[]{f.type(), f.data};
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            x.getResponseBody().write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** key=value&... as the app sends it (text read byte by byte): percent escapes decoded where valid, the rest kept. */
    static void parse(String s, boolean form, Req r) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), form);
            if (!k.isEmpty()) {
                r.p.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1), form));
            }
        }
    }

    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(LATIN1);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                i += 2;
            } else {
                out.write(b[i] == '+' && plusIsSpace ? ' ' : b[i]);
            }
        }
        return new String(out.toByteArray(), UTF8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }

    static void multipart(byte[] b, String boundary, Req r) {
        byte[] d = ("--" + boundary).getBytes(LATIN1);
        int i = indexOf(b, d, 0);
        while (i >= 0 && i + d.length + 2 <= b.length && b[i + d.length] != '-') {
            int head = i + d.length + 2;
            int end = indexOf(b, "\r\n\r\n".getBytes(LATIN1), head);
            int next = end < 0 ? -1 : indexOf(b, d, end + 4);
            if (next < 0) {
                return;
            }
            String h = new String(b, head, end - head, UTF8);
            byte[] content = Arrays.copyOfRange(b, end + 4, Math.max(end + 4, next - 2));
            String name = attr(h, "name");
            String file = attr(h, "filename");
            if (name != null && file != null) {
                if (!r.files.containsKey(name)) {
                    r.files.put(name, new ArrayList<Store.Upload>());
                }
                r.files.get(name).add(new Store.Upload(file, content));
            } else if (name != null) {
                r.p.put(name, new String(content, UTF8));
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) {
                if (b[i + j] != d[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
