package unnamed

import android.util.Log
import java.io.File
import kotlinx.coroutines.CancellationException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Sends the app's log file (LogRecorder's) to the server with the same form fields as the feedback
 * log upload. Called from a coroutine; a missing file sends nothing, and a failed upload is only
 * logged.
 */
object LogUploader {

    private const val TAG = "LogUploader"

    suspend fun upload() {
        val path = LogRecorder.getLogFilePath() ?: return
        val logFile = File(path)
        if (!logFile.exists()) return
        val parts = MultipartBody.Builder()
            .addFormDataPart("product_id", "4652")
            .addFormDataPart("version", "1.3.0")
            .addFormDataPart("file", logFile.name, logFile.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
            .build()
            .parts
        try {
            ApiClient.getService().uploadLogs(parts)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "log upload failed", e)
        }
    }
}
