package unnamed

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's own event log: one timestamped line per call, appended to a file in the log directory.
 * That file is what feedback zips and uploads.
 */
object LogRecorder {

    private const val LOG_FILE_NAME = "event_log.txt"

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    suspend fun write(line: String) = withContext(Dispatchers.IO) {
        synchronized(this@LogRecorder) {
            File(AppDirs.getLogDir(), LOG_FILE_NAME).appendText("${timeFormat.format(Date())} $line\n")
        }
    }

    /** The log file's path, or null while nothing has been written. */
    fun getLogFilePath(): String? {
        val file = File(AppDirs.getLogDir(), LOG_FILE_NAME)
        return if (file.exists()) file.absolutePath else null
    }
}
