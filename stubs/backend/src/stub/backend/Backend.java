/*
 * Backend stand-in: a small working replacement for the app's server, which does not exist here.
 * It answers http on 127.0.0.1:80 and https on 127.0.0.1:443 (key store stubs/backend.p12) for every
 * host the app names (stubs/hosts maps them to this machine); the path alone chooses the handler.
 * Protocol as the app's BaseApi speaks it: form or multipart POST with fields data (JSON) and token
 * (MD5 of the URL-encoded data plus the user's session code); answers {"errorcode","msg","ret"}.
 * State is kept in memory while it runs, starting from stubs/backend/data.json.
 * Run alone: see README (stub.backend.Backend main).
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** One endpoint: returns the "ret" of the answer, or throws Fail. */
    public interface Endpoint {
        Object handle(Req r) throws Exception;
    }

    /** An answer with another errorcode than 0. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this(1, msg);
        }
    }

    /** An answer with its own msg or more top-level fields beside "ret". */
    public static class Answer {
        final Object ret;
        final JsonObject top = new JsonObject();

        public Answer(Object ret) {
            this.ret = ret;
        }

        public Answer msg(String msg) {
            top.addProperty("msg", msg);
            return this;
        }

        public Answer top(String key, JsonElement value) {
            top.add(key, value);
            return this;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public static final String FILE_HOST = "http://fileserver.example/";

    private static final Map<String, Endpoint> endpoints = new HashMap<>();
    private static final Map<String, Boolean> open = new HashMap<>();
    private static Store store;
    private static HttpServer http;
    private static HttpsServer https;

    /** Registers an endpoint that needs a signed-in user (token checked). */
    public static void on(String path, Endpoint e) {
        endpoints.put(path, e);
        open.put(path, false);
    }

    /** Registers an endpoint that takes no token (login, register). */
    public static void open(String path, Endpoint e) {
        endpoints.put(path, e);
        open.put(path, true);
    }

    public static Store store() {
        return store;
    }

    /**
     * Starts the server once in this JVM. While another process holds port 80 (another test run),
     * it waits for the port, so that runs on one machine take turns.
     */
    public static synchronized void start() throws Exception {
        if (http != null || System.getProperties().containsKey("stub.backend.running")) {
            return;
        }
        store = Store.load();
        UserEndpoints.register();
        AttendanceEndpoints.register();
        TaskEndpoints.register();
        CustomerEndpoints.register();
        ReportEndpoints.register();
        CompanyEndpoints.register();
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        System.getProperties().put("stub.backend.running", "true");
        http.createContext("/", Backend::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", Backend::serve);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Store.dir() + "/../backend.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            Req r = parse(ex, body);
            r.path = path;
            JsonObject answer = new JsonObject();
            Endpoint e = endpoints.get(path);
            try {
                if (e == null) {
                    throw new Fail(404, "未知接口 " + path);
                }
                if (!open.get(path)) {
                    r.user = checkToken(r);
                }
                Object ret;
                synchronized (store) {
                    ret = e.handle(r);
                }
                answer.addProperty("errorcode", 0);
                answer.addProperty("msg", "成功");
                if (ret instanceof Answer) {
                    for (Map.Entry<String, JsonElement> top : ((Answer) ret).top.entrySet()) {
                        answer.add(top.getKey(), top.getValue());
                    }
                    ret = ((Answer) ret).ret;
                }
                answer.add("ret", ret instanceof JsonElement ? (JsonElement) ret : GSON.toJsonTree(ret));
            } catch (Fail f) {
                answer.addProperty("errorcode", f.code);
                answer.addProperty("msg", f.getMessage());
            }
            send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serveGet(HttpExchange ex, String path) throws IOException {
        byte[] data = store.file(path.substring(path.lastIndexOf('/') + 1));
        Endpoint page = endpoints.get(path);
        if (data == null && page != null) {
            Req r = new Req();
            r.path = path;
            r.query = form(ex.getRequestURI().getRawQuery());
            try {
                synchronized (store) {
                    data = String.valueOf(page.handle(r)).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                data = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            send(ex, 200, "text/html;charset=UTF-8", data);
        } else if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/octet-stream", data);
        }
    }

    /** The signed-in user whose session code signs data, else errorcode 5. */
    private static JsonObject checkToken(Req r) throws Fail {
        JsonObject user = null;
        if (r.data.has("userId")) {
            user = store.byId("users", Store.i(r.data, "userId"));
        }
        if (user == null || r.token == null || !user.has("sessionCode")
                || user.get("sessionCode").isJsonNull()
                || !r.token.equalsIgnoreCase(md5(urlEncode(r.dataText) + user.get("sessionCode").getAsString()))) {
            throw new Fail(5, "登录已失效，请重新登录");
        }
        return user;
    }

    private static Req parse(HttpExchange ex, byte[] body) throws Exception {
        Req r = new Req();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            Multipart.parse(body, boundary, r);
        } else {
            Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
            r.dataText = f.get("data");
            r.token = f.get("token");
        }
        r.query = form(ex.getRequestURI().getRawQuery());
        r.data = r.dataText == null || r.dataText.trim().isEmpty() ? new JsonObject()
                : JsonParser.parseString(r.dataText).getAsJsonObject();
        return r;
    }

    static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null) {
            return m;
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:80 (http) and :443 (https)");
        Thread.currentThread().join();
    }
}
