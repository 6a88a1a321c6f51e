package unnamed

import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * The app's own directories.
 */
object AppDirs {

    /** The log directory (event log, crash.txt, log.zip), created on first use; ends with "/". */
    fun getLogDir(): String {
        val dir = File(Utils.getApp().filesDir, "log")
        dir.mkdirs()
        return dir.absolutePath + File.separator
    }
}
