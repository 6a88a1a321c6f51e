/*
 * Reads available and total RAM from ActivityManager, and available and total space of the data
 * partition from StatFs, each pair formatted with Formatter.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter

/**
 * Memory and storage of the device as "available/total", e.g. "1.50 GB/3.80 GB".
 */
object DeviceInfoUtils {

    fun getRamInfo(context: Context): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        // Each side gets its own unit from formatFileSize, so the result can read like "512
        // MB/3.80 GB".
        return Formatter.formatFileSize(context, info.availMem) + "/" + Formatter.formatFileSize(context, info.totalMem)
    }

    fun getRomInfo(context: Context): String {
        val stat = StatFs(Environment.getDataDirectory().path)
        return Formatter.formatFileSize(context, stat.availableBytes) + "/" + Formatter.formatFileSize(context, stat.totalBytes)
    }
}
