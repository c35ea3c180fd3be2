/*
 * Stand-in for the app's backend servers (all hosts the app names, the parking vendor, the face
 * server and WeChat's sign-in API): plain JDK HTTP on loopback, state in memory, seeded from
 * seed.json beside this file. Each area of the API registers its paths in its own *Api class.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** Answers one request: a JSONObject (sent as JSON) or a String (sent as text). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final String baseUrl;
        /** The logged-in user, for paths that need one. */
        public JSONObject user;
        /** The request body as sent (e.g. an XML one). */
        public String body = "";

        Request(String path, Map<String, String> params, String baseUrl) {
            this.path = path;
            this.params = params;
            this.baseUrl = baseUrl;
        }

        public String str(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int integer(String name) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Map<String, Route> mRoutes = new HashMap<>();
    /** The whole state, as loaded from seed.json and changed by the requests since. */
    public final JSONObject data;
    /** The SMS outbox: the last verification code texted to each phone. */
    public final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, Integer> mTokens = new HashMap<>();
    /** Uploaded pictures by their /img/upload/ path. */
    private final Map<String, byte[]> mUploads = new ConcurrentHashMap<>();
    private final HttpServer mServer;
    private int mNextId = 10000;

    public StubServer() throws Exception {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        data = new JSONObject(new String(readAll(in), "UTF-8"));
        AccountApi.register(this);
        SettingApi.register(this);
        QuestionApi.register(this);
        SocialApi.register(this);
        MessageApi.register(this);
        BuildingApi.register(this);
        KeyApi.register(this);
        FeeApi.register(this);
        RepairApi.register(this);
        ResidenceApi.register(this);
        CommunityApi.register(this);
        IntegralApi.register(this);
        ShopApi.register(this);
        // After ShopApi: it hands the shop orders of property/xiugai and wei/notify on to ShopApi.
        CleaningApi.register(this);
        GroupBuyApi.register(this);
        DecorateApi.register(this);
        HomeApi.register(this);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::serve);
    }

    public StubServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Scheme, host and port, e.g. "http://127.0.0.1:41234": the value of the app's server setting. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void on(String path, boolean auth, Handler handler) {
        mRoutes.put(path, new Route(auth, handler));
    }

    /** The handler answering the path so far, or null (an area may pass on what is not its own). */
    public Handler handler(String path) {
        Route route = mRoutes.get(path);
        return route == null ? null : route.handler;
    }

    public synchronized int nextId() {
        return ++mNextId;
    }

    // ---- answers ----

    public static JSONObject ok() {
        return error(0, "成功");
    }

    public static JSONObject error(int code, String description) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            answer.put("description", description);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    // ---- users and tokens ----

    public JSONArray users() {
        return data.optJSONArray("users");
    }

    public JSONObject findUser(String key, Object value) {
        return find(users(), key, value);
    }

    public synchronized String issueToken(JSONObject user) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user.optInt("userId"));
        return token;
    }

    public synchronized void dropToken(String token) {
        mTokens.remove(token);
    }

    public synchronized JSONObject userForToken(String token) {
        Integer userId = mTokens.get(token);
        return userId == null ? null : findUser("userId", userId);
    }

    /** The first element of the array whose key equals the value (numbers compared as text). */
    public static JSONObject find(JSONArray array, String key, Object value) {
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && String.valueOf(value).equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    /** Items pageSize by pageSize, currPage counted from 1. */
    public static JSONArray page(JSONArray all, Request request) throws Exception {
        int size = request.integer("pageSize");
        int page = Math.max(1, request.integer("currPage"));
        if (size <= 0) {
            return all;
        }
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            result.put(all.get(i));
        }
        return result;
    }

    /** Seed data names its pictures "/img/…": they are served here, so they get this server's address. */
    public static String link(Request request, String path) {
        return path != null && path.startsWith("/") ? request.baseUrl + path : path;
    }

    /**
     * Keeps the Base64 picture(s) of a form field (one string or a JSON array; blank or "null" for
     * none) and returns their /img/upload/ paths; null when one is not a Base64 picture.
     */
    public JSONArray upload(String field) {
        JSONArray paths = new JSONArray();
        if (field.trim().isEmpty() || field.equals("null")) {
            return paths;
        }
        try {
            JSONArray items = field.trim().startsWith("[") ? new JSONArray(field) : new JSONArray().put(field);
            for (int i = 0; i < items.length(); i++) {
                byte[] bytes = Base64.getDecoder().decode(items.getString(i));
                if (bytes.length == 0) {
                    return null;
                }
                String path = "/img/upload/" + nextId() + ".png";
                mUploads.put(path, bytes);
                paths.put(path);
            }
        } catch (Exception e) {
            return null;
        }
        return paths;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String page = data.optJSONObject("pages").optString(path, null);
            if (page != null) {
                send(exchange, 200, "text/html; charset=UTF-8", page.getBytes("UTF-8"));
                return;
            }
            if (path.startsWith("/img/") || path.startsWith("/download/")) {
                byte[] body = mUploads.containsKey(path) ? mUploads.get(path)
                        : readAll(StubServer.class.getResourceAsStream("/stub-picture.png"));
                send(exchange, 200, path.startsWith("/img/") ? "image/png" : "application/octet-stream", body);
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            if (!body.startsWith("<")) {
                params.putAll(parse(body));
            }
            Route route = mRoutes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no such path " + path).getBytes("UTF-8"));
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            Request request = new Request(path, params, "http://" + host);
            request.body = body;
            Object answer;
            synchronized (this) {
                request.user = userForToken(request.str("accessToken"));
                answer = route.auth && request.user == null
                        ? error(1, "登录已失效，请重新登录") : route.handler.handle(request);
            }
            boolean json = answer instanceof JSONObject;
            send(exchange, 200, json ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8",
                    String.valueOf(answer).getBytes("UTF-8"));
        } catch (IOException e) {
            // The client has gone (a screen closed or a test ended while its request ran).
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
