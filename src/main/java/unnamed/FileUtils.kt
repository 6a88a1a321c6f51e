package unnamed

import java.io.File

/**
 * The app's file helpers.
 */
object FileUtils {

    fun exists(path: String): Boolean = File(path).exists()

    /** Length of the file in bytes, 0 if it does not exist. */
    fun getFileSize(path: String): Long = File(path).length()

    fun deleteFile(file: File): Boolean = file.delete()

    fun deleteFile(path: String): Boolean = deleteFile(File(path))

    /** Copies [srcPath] to [destPath]; false if there is no source file. */
    fun copyFile(srcPath: String?, destPath: String): Boolean {
        if (srcPath == null || !File(srcPath).isFile) {
            return false
        }
        File(srcPath).copyTo(File(destPath), overwrite = true)
        return true
    }
}
