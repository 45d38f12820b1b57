/*
 * Stand-in for the app's web server (feedback.php and update.php), which cannot be had here. It
 * listens on localhost and is reached as an HTTP proxy: the setting http.proxyHost/http.proxyPort
 * points the app's literal server address at it. update.php answers the version this server offers
 * (its settings: offer); feedback.php keeps each non-empty message it is sent and answers with its
 * number.
 */
package net.velvilia.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    public final List<Map<String, String>> feedback = new ArrayList<>();
    private final HttpServer server;
    private String versionName = "";
    private int versionCode;
    private String url = "";
    private String notice = "";

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.php", this::update);
        server.createContext("/feedback.php", this::feedback);
        server.start();
    }

    /** Points the app's requests at this server, through the JVM's proxy setting. */
    public ApiServer use() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public ApiServer offer(String versionName, int versionCode, String url, String notice) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.url = url;
        this.notice = notice;
        return this;
    }

    private void update(HttpExchange exchange) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("current", versionName);
        json.addProperty("url", url);
        json.addProperty("msg", notice);
        json.addProperty("code", versionCode);
        answer(exchange, 200, json);
    }

    private void feedback(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject json = new JsonObject();
        String msg = form.get("msg");
        if (msg == null || msg.isEmpty()) {
            json.addProperty("msg", "内容为空");
            answer(exchange, 400, json);
            return;
        }
        synchronized (feedback) {
            feedback.add(form);
            json.addProperty("msg", "已收到第" + feedback.size() + "条建议");
        }
        answer(exchange, 200, json);
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
