/*
 * Converts between Java objects and JSON with Gson, reading and writing UTF-8 text through paths,
 * files or streams. Path methods resolve a File through FileHelper and delegate to the file
 * methods, which open a stream and pass it to the stream methods; those close the stream
 * themselves, so callers hand over ownership. Failures are logged through LogUtil and come back as
 * a null result or a skipped write rather than an exception.
 */
package net.velvilia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.velvilia.util.app.FileHelper;

/**
 * Utility for JSON serialization
 */
public class JsonUtil {

	/**
	 * Returns null for an empty string and for valid JSON whose root is not an object, such as an
	 * array.
	 */
	public static JsonObject parseJsonObject(String json) {
		if (StringUtils.isNotEmpty(json)) {
			JsonElement rootelement = new JsonParser().parse(json);
			if (rootelement != null && rootelement.isJsonObject()) {
				return rootelement.getAsJsonObject();
			}
		}
		return null;
	}

	public static <T> T readJsonFile(File file, Class<T> clazz) {
		T t = null;
		FileInputStream inputStream = null;
		// A missing file yields null silently; any other failure is logged and also yields null.
		try {
			inputStream = new FileInputStream(file);
			t = readJsonStream(inputStream, clazz);
		} catch (FileNotFoundException nofile) {
			// no cache file? no problem
		} catch (Exception e) {
			LogUtil.warn(e);
		}
		return t;
	}

	public static <T> T readJsonStream(InputStream inputStream, Class<T> clazz) {
		T t = null;
		try {
			Gson gson = new Gson();
			InputStreamReader reader = new InputStreamReader(inputStream,
					"UTF-8");
			t = gson.fromJson(reader, clazz);
			reader.close();
		} catch (FileNotFoundException nofile) {
			// no cache file? no problem
		} catch (Exception e) {
			LogUtil.warn(e);
		} finally {
			// Closes the caller's stream on success as well as on failure, so the stream cannot be
			// read again afterwards.
			StringUtils.closeQuietly(inputStream);
		}
		return t;
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		Gson gson = new Gson();
		return gson.fromJson(json, clazz);
	}

	public static String toJson(Object obj) {
		Gson gson = new Gson();
		return gson.toJson(obj);
	}

	/**
	 * The field's string value; dflt when the field is missing or JSON null.
	 */
	public static String optString(JsonObject json, String key, String dflt) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? dflt : e.getAsString();
	}

	/**
	 * Only a missing or JSON-null field falls back to dflt; a non-numeric value is not caught here
	 * and propagates from getAsInt.
	 */
	public static int optInt(JsonObject json, String key, int dflt) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? dflt : e.getAsInt();
	}

	public static void writeJsonFile(File file, Object cacheObject) {
		FileOutputStream outputstream = null;
		try {
			// Opening the stream this way truncates an existing file before writing, and
			// writeJsonStream closes the stream.
			outputstream = new FileOutputStream(file);
			writeJsonStream(outputstream, cacheObject);
		} catch (Exception e) {
			LogUtil.warn(e);
		}
	}

	public static void writeJsonStream(OutputStream outputstream,
			Object cacheObject) {
		try {
			Gson gson = new Gson();
			OutputStreamWriter writer = new OutputStreamWriter(outputstream,
					"UTF-8");
			gson.toJson(cacheObject, writer);
			writer.close();
		} catch (Exception e) {
			LogUtil.warn(e);
		} finally {
			StringUtils.closeQuietly(outputstream);
		}
	}

	public static void writeJsonPath(String filepath, Object object) {
		writeJsonFile(FileHelper.toFile(filepath), object);
	}

	public static <T> T readJsonPath(String filepath, Class<T> clazz) {
		return readJsonFile(FileHelper.toFile(filepath), clazz);
	}
}
