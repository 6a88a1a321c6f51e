package unnamed

import android.util.Log
import java.io.File
import kotlinx.coroutines.CancellationException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Called as the home screen starts its log: sends the lines of the app's log file (LogRecorder's)
 * written so far to the server, with the same form fields as the feedback log upload, and once the
 * server has them starts the log afresh (lines written meanwhile stay). Called from a coroutine; a
 * missing or empty file sends nothing, and an upload that fails keeps the lines for the next start
 * (an exception is only logged).
 */
object LogUploader {

    private const val TAG = "LogUploader"

    suspend fun upload() {
        val path = LogRecorder.getLogFilePath() ?: return
        val logFile = File(path)
        val lines = synchronized(LogRecorder) { logFile.readBytes() }
        if (lines.isEmpty()) return
        val parts = MultipartBody.Builder()
            .addFormDataPart("product_id", "4652")
            .addFormDataPart("version", "1.3.0")
            .addFormDataPart("file", logFile.name, lines.toRequestBody("multipart/form-data".toMediaTypeOrNull()))
            .build()
            .parts
        try {
            if (!ApiClient.getService().uploadLogs(parts).isSuccess()) return
            synchronized(LogRecorder) {
                val all = logFile.readBytes()
                logFile.writeBytes(all.copyOfRange(lines.size, all.size))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "log upload failed", e)
        }
    }
}
