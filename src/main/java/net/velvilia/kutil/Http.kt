@file:JvmMultifileClass
@file:JvmName("Util")

package net.velvilia.kutil

import com.google.gson.JsonObject
import org.json.JSONObject
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.UUID

private const val GET = 0

/** 進度回呼的最小間隔（毫秒） */
private var PROGRESS_DELAY = 100

private var POST_DEFAULT = 1
private var POST_MULTIPART = 2
private var POST_RAW_DATA = 3

/**
 * Created once per process and shared by every multipart request.
 */
private val BOUNDARY = UUID.randomUUID().toString()
private val BOUNDARY_START = "--$BOUNDARY\r\n"
private val BOUNDARY_END = "--$BOUNDARY--\r\n"

private val charsetUtf8: Charset = Charsets.UTF_8

/**
 * 關閉流
 * @param closeable 要關閉的流
 */
fun close(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (ex: Exception) {
        // Close errors are swallowed, so closing in finally never hides the copy's own exception.
        ex.printStackTrace()
    }
}

/**
 * Copy 流到另一個流的函數
 * @param input 輸入流
 * @param closeIn 是否需要關閉輸入流
 * @param os 輸出流
 * @param closeOut 是否需要關閉輸出流
 * @param total 內容總大小，如果沒有為0
 * @param progress 進度回呼
 */
fun copyStream(
    input: InputStream,
    closeIn: Boolean,
    os: OutputStream,
    closeOut: Boolean,
    total: Int,
    progress: Http.Progress?,
) {
    try {
        progress?.onStart(total)
        val buff = ByteArray(4096)
        var loaded = 0
        var len: Int
        var time0 = System.currentTimeMillis()

        while (input.read(buff).also { len = it } != -1) {
            os.write(buff, 0, len)
            loaded += len
            if (progress != null) {
                val time1 = System.currentTimeMillis()
                if (time1 - time0 > PROGRESS_DELAY) {
                    // Widened to Long because loaded * 100 overflows Int past about 21 MB. For
                    // example, 30,000,000 bytes of 60,000,000 gives 50. With total 0 (unknown
                    // size) the percent stays 0.
                    progress.onProgress(loaded, total, if (total > 0) (loaded.toLong() * 100 / total).toInt() else 0)
                    time0 = time1
                }
            }
        }
        os.flush()

        // Sent once more after the loop, so the final byte count is reported even when the last
        // chunks fell inside the delay window.
        progress?.onProgress(loaded, total, if (total > 0) (loaded.toLong() * 100 / total).toInt() else 0)
    } finally {
        if (closeIn) close(input)
        if (closeOut) close(os)
        // Runs in finally, so onFinish is called even when a read or write throws, and only after
        // the streams are closed.
        progress?.onFinish()
    }
}

/**
 * 下載到檔案
 * @param url 網址
 * @param file 目標檔案
 * @param progress 進度回呼
 * @param args 參數
 */
fun httpDownload(
    url: String,
    file: File?,
    progress: Http.Progress?,
    args: Map<String, String> = emptyMap(),
): Http.Result {
    return Http.get(url).args(args).request(file, progress)
}

/**
 * GET 請求並以 Gson 物件返回
 * @param url 網址
 * @param args 參數
 * @param headers 標頭
 */
fun httpGetGsonObject(
    url: String,
    args: Map<String, String> = emptyMap(),
    headers: Map<String, String> = emptyMap(),
): JsonObject {
    return Http.get(url).args(args).headers(headers).request().gsonObject()
}

/**
 * GET 請求並以 JSONObject 返回
 * @param url 網址
 * @param args 參數
 * @param headers 標頭
 */
fun httpGetJSONObject(
    url: String,
    args: Map<String, String> = emptyMap(),
    headers: Map<String, String> = emptyMap(),
): JSONObject {
    return Http.get(url).args(args).headers(headers).request().jsonObject()
}

/**
 * GET 請求並以 UTF-8 字串返回
 * @param url 網址
 * @param args 參數
 * @param headers 標頭
 */
fun httpGetUtf8(
    url: String,
    args: Map<String, String> = emptyMap(),
    headers: Map<String, String> = emptyMap(),
): String {
    return Http.get(url).args(args).headers(headers).request().strUtf8()
}
