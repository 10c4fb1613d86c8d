// Stand-in for the app's server (the licence portal behind UrlManager.HOST / Http): a small
// in-memory replacement, for tests and local runs. It is not the real service.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Serves the app's two reply families under BASE:
 * <ul>
 * <li>"app/..." replies {code,msg,data}; "v1/api0|api1/..." replies {code,msg,body}.</li>
 * <li>"app/..." and "v1/api1/..." need a valid "token" parameter (from app/login); a missing or
 * unknown one gets code 403. Paths added with addOpen need none.</li>
 * </ul>
 * Parameters come from the query string and from form bodies. "files/NAME" (UploadArea) serves
 * uploaded images and those kept in stubserver/files/. Endpoints are added area by area:
 * each Area registers its paths in {@link #AREAS}. State lives in memory, loaded from
 * stubserver/data.json on the class path at each start.
 */
public final class StubServer {

    /** The path part of the app's server address (UrlManager.HOST). */
    public static final String BASE = "/cmsPortal/license/r3/";

    /** One area of the app (a tab or a screen family) and its endpoints. */
    interface Area {
        void register(StubServer server);
    }

    /** Returns the data (or body) of a 200 reply, or throws Failure for another code. */
    interface Endpoint {
        Object handle(Call call) throws Failure;
    }

    /** A business error: the reply carries this code and message. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Area[] AREAS = {new AccountArea(), new LicenceArea(), new PersonalArea(), new ExamArea(), new NoticeArea(),
            new StockArea(), new PortfolioArea(), new PayArea(), new UploadArea(), new AdviserArea(), new QuestionArea(),
            new ExperienceArea(), new MemberArea(), new CommunityArea()};

    private final HttpServer http;
    final State state;
    final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = State.load(address() + BASE + "files/");
        http.createContext("/", this::serve);
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's zenvino.host setting, e.g. http://127.0.0.1:8089. */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The token a login with these credentials gets, or null. */
    public String login(String account, String password) {
        return state.login(account, password);
    }

    /** Adds an endpoint; "app/..." and "v1/api1/..." paths then need a valid token. */
    void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Adds a handler of its own for a path and all below it (files, multipart forms). */
    void addRaw(String path, HttpHandler handler) {
        http.createContext(BASE + path, handler);
    }

    /** Adds an endpoint that needs no token. */
    void addOpen(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        open.add(path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = path.startsWith(BASE) ? endpoints.get(path.substring(BASE.length())) : null;
        if (endpoint == null) {
            send(exchange, 404, "text/plain", "no such path: " + path);
            return;
        }
        path = path.substring(BASE.length());
        Map<String, String> params = params(exchange);
        JSONObject user = state.userFor(params.get("token"));
        JSONObject reply = new JSONObject();
        try {
            if (user == null && !open.contains(path) && (path.startsWith("app/") || path.startsWith("v1/api1/"))) {
                throw new Failure(403, "登录已失效，请重新登录");
            }
            Object result = endpoint.handle(new Call(params, user, state));
            reply.put("code", 200);
            reply.put("msg", "");
            reply.put(path.startsWith("app/") ? "data" : "body", result);
        } catch (Failure failure) {
            reply.put("code", failure.code);
            reply.put("msg", failure.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
            return;
        }
        send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect));
    }

    /** Query string and form body parameters (the body wins). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: StubServer [port] (default 8089); data.json must be on the class path. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server at " + server.address() + " (run the app with -Dzenvino.host=" + server.address() + ")");
    }
}
