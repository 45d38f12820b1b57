/*
 * Stand-in for the app's web server (feedback.php and update.php), which cannot be had here. It
 * listens on localhost and is reached as an HTTPS proxy: the setting https.proxyHost/https.proxyPort
 * points the app's literal server address at it, and each tunnel's TLS ends here with a key for
 * api.example made at start, which use() has the JVM trust. update.php answers the version this
 * server offers (its settings: offer); feedback.php keeps each non-empty message it is sent and
 * answers with its number.
 */
package net.velvilia.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class ApiServer {

    public final List<Map<String, String>> feedback = new ArrayList<>();
    private final HttpServer server;
    private final SSLContext tls;
    private final ServerSocket proxy;
    private String versionName = "";
    private int versionCode;
    private String url = "";
    private String notice = "";

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.php", this::update);
        server.createContext("/feedback.php", this::feedback);
        server.start();
        tls = keyForApiExample();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client));
                }
            } catch (IOException closed) {
            }
        });
    }

    /** Points the app's requests at this server, through the JVM's proxy setting, and trusts its key. */
    public ApiServer use() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return this;
    }

    /** A new key for api.example (the JDK's keytool), served here; its certificate is the one trusted. */
    private static SSLContext keyForApiExample() throws IOException {
        try {
            File store = new File(Files.createTempDirectory("api").toFile(), "api.p12");
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                    store.getPath(), "-storetype", "PKCS12", "-storepass", "stand-in", "-keyalg", "EC",
                    "-dname", "CN=api.example", "-ext", "SAN=dns:api.example", "-validity", "2")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
            KeyStore keys = KeyStore.getInstance(store, "stand-in".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stand-in".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable job) {
        Thread thread = new Thread(job, "api-proxy");
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers the CONNECT head with 200, ends the TLS of the tunnel here and pipes it to the pages. */
    private void tunnel(Socket client) {
        try (Socket socket = client;
             Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = socket.getInputStream();
            for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) >= 0; ) {
                last = last << 8 | b;
            }
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, "api.example", socket.getPort(), true);
            secure.setUseClientMode(false);
            daemon(() -> pipe(secure, plain));
            pipe(plain, secure);
        } catch (IOException closed) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException | UnsupportedOperationException closed) {
        }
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
