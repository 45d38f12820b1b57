/*
 * Holds the result of an HTTP request in public fields and decodes its body. The charset is taken
 * from the Content-Type value, the body is decoded only for 2xx statuses, and asJson parses that
 * text with Gson.
 */
package net.velvilia.util;

import java.util.List;
import java.util.Map;

public class HttpResponse {

	/**
	 * Stays 0 until set, which isSuccessful counts as a failure.
	 */
	public int statusCode = 0;
	public String message;
	
	public String contentType;
	public byte[] body;
	
	public int errorCode;
	
	public Exception exception;
	
	public Map<String, List<String>> headers;

    private static String parseCharset(String contentType, String defaultCharset) {
        String charset = defaultCharset;
        if (contentType != null) {
            String[] values = contentType.split(";");
            for (String s : values) {
                s = s.trim();
                int pos = s.indexOf('=');
                // The key must be followed by '=' at index 7 or later, so "text/html; charset=gbk"
                // yields gbk. A value shorter than two characters falls back to the default.
                if (s.startsWith("charset") && pos >= 7) {
                    charset = s.substring(pos + 1).trim();
                    if (charset == null || charset.length() < 2)
                        charset = defaultCharset;
                    break;
                }
            }
        }
        return charset;
    }

    public String decodeBody(String defaultCharset) {
        String s = null;
        // A non-2xx response returns null without reading body.
        if (isSuccessful()) {
            String charset = parseCharset(contentType, defaultCharset);
            if (charset != null) {
                try {
                    s = new String(body, charset);
                } catch (Exception e) {
                    e.printStackTrace();
                    s = new String(body);
                }
            } else {
                s = new String(body);
            }
        }
        return s;
    }

	public boolean isSuccessful() {
		return statusCode >= 200 && statusCode < 300;
	}
	
	public String getBodyText() {
		return decodeBody("UTF-8");
	}
	
	public com.google.gson.JsonObject asJson() {
		com.google.gson.JsonObject jsonObject = null;
		if (isSuccessful()) {
			// Text is decoded as UTF-8 unless Content-Type names another charset. Empty text gives
			// null; otherwise the parsed top-level value is cast to an object.
			String text = getBodyText();
			if (text != null && text.length() > 0) {
                com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
				jsonObject = (com.google.gson.JsonObject) parser.parse(text);
			}
		}
		return jsonObject;
	}
	
}
