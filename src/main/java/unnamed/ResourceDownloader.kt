package unnamed

import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads a URL into a file on OkHttp's threads, reporting whole percents to a
 * [DownloadListener]. [cancel] stops every download still running on this instance.
 */
class ResourceDownloader private constructor() {

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val calls = CopyOnWriteArraySet<Call>()

    /**
     * Streams [url] into [targetPath], creating its folder. The listener is called on a background
     * thread: onProgress on each new percent (when the size is known), then exactly one of
     * onComplete, onCancel (after [cancel]) or onFail (any other failure; true when it timed out).
     */
    fun download(url: String?, targetPath: String, listener: DownloadListener) {
        val httpUrl = url?.toHttpUrlOrNull()
        if (httpUrl == null) {
            listener.onFail(false)
            return
        }
        val call = client.newCall(Request.Builder().url(httpUrl).build())
        calls.add(call)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                finish(call, e, listener)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use { save(it, File(targetPath), listener) }
                } catch (e: IOException) {
                    finish(call, e, listener)
                    return
                }
                finish(call, null, listener)
            }
        })
    }

    fun cancel() {
        for (call in calls) {
            call.cancel()
        }
    }

    private fun save(response: Response, target: File, listener: DownloadListener) {
        if (!response.isSuccessful) {
            throw IOException("HTTP " + response.code)
        }
        val body = response.body ?: throw IOException("empty body")
        val total = body.contentLength()
        target.parentFile?.mkdirs()
        body.byteStream().use { input ->
            target.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var done = 0L
                var percent = -1
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                    done += read
                    if (total > 0 && (done * 100 / total).toInt() != percent) {
                        percent = (done * 100 / total).toInt()
                        listener.onProgress(percent)
                    }
                }
            }
        }
    }

    private fun finish(call: Call, error: IOException?, listener: DownloadListener) {
        calls.remove(call)
        when {
            error == null -> listener.onComplete()
            call.isCanceled() -> listener.onCancel()
            else -> listener.onFail(error is SocketTimeoutException)
        }
    }

    /**
     * Download result. A failed or cancelled download may leave a partial file at the target path.
     */
    interface DownloadListener {
        fun onComplete()

        /** Percent done, 0 to 100. */
        fun onProgress(progress: Int)

        fun onCancel()

        fun onFail(isTimeOut: Boolean)
    }

    companion object {

        private val shared by lazy { ResourceDownloader() }

        fun getInstance(): ResourceDownloader = shared

        /**
         * The last path segment of [url] without its query, so the same URL always maps to the
         * same cache file.
         */
        fun getFileName(url: String): String = url.substringBefore('?').substringAfterLast('/')

        /** The extension of [path] with its dot (".png"), or "" when the name has none. */
        fun suffixOf(path: String): String {
            val name = path.substringAfterLast('/')
            val dot = name.lastIndexOf('.')
            return if (dot >= 0) name.substring(dot) else ""
        }
    }
}
