/*
 * Collects a method, a URL and ordered parameters. send then runs the request on the calling
 * thread and packs the status, headers, body or caught exception into an HttpResponse. GET
 * requests carry the encoded parameters in the URL; POST requests send them as a form body.
 */
package net.velvilia.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET or form POST request: get(url) / post(url), addParam, then send on a background thread.
 */
public class HttpRequest {

    private final String method;
    private final String url;
    /**
     * Insertion order is kept; adding the same name again replaces its value but keeps its first
     * position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    private HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest("GET", url);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest("POST", url);
    }

    public HttpRequest addParam(String name, Object value) {
        // String.valueOf turns a null value into the text "null".
        params.put(name, String.valueOf(value));
        return this;
    }

    private String encodeParams() throws Exception {
        // Each entry is one append call, so "&" falls only between entries: a=1 and b="x y" encode
        // as "a=1&b=x+y".
        FastStringBuilder sb = new FastStringBuilder(64, "&");
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8"), "=",
                    URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Never throws: a failed request gives a response with its exception set and status 0.
     */
    public HttpResponse send() {
        HttpResponse response = new HttpResponse();
        HttpURLConnection conn = null;
        try {
            String query = encodeParams();
            boolean isGet = "GET".equals(method);
            // A URL that already has a query gets "&", otherwise "?"; with no params the URL is
            // used as is.
            String target = isGet && query.length() > 0
                    ? url + (url.indexOf('?') >= 0 ? "&" : "?") + query : url;
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (!isGet) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written even when empty, and the stream is closed before
                // getResponseCode reads the reply.
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            response.statusCode = conn.getResponseCode();
            response.message = conn.getResponseMessage();
            response.contentType = conn.getContentType();
            response.headers = conn.getHeaderFields();
            // Error statuses give their body through getErrorStream, which may be null; the body
            // then stays empty.
            InputStream in = response.isSuccessful() ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            response.body = body.toByteArray();
        } catch (Exception e) {
            LogUtil.warn(e);
            response.exception = e;
        } finally {
            // disconnect runs on success and failure alike, after the whole body has been read
            // into memory.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }
}
