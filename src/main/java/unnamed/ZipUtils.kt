package unnamed

import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

object ZipUtils {

    /**
     * Packs the given files, each under its own name, into [zipPath]. Null entries are skipped.
     * Returns false when a file cannot be read or the zip cannot be written.
     */
    fun zip(files: List<String?>, zipPath: String): Boolean {
        return try {
            val zipFile = File(zipPath)
            zipFile.parentFile?.mkdirs()
            ZipOutputStream(zipFile.outputStream()).use { out ->
                for (path in files) {
                    if (path == null) continue
                    val file = File(path)
                    out.putNextEntry(ZipEntry(file.name))
                    file.inputStream().use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Extracts [zipPath] into [destDir] and returns the extracted files (folders are created, not
     * listed). A null [destDir] extracts nothing and returns null.
     */
    fun unzip(zipPath: String, destDir: String?): List<File>? {
        if (destDir == null) return null
        val files = ArrayList<File>()
        ZipFile(zipPath).use { zip ->
            for (entry in zip.entries()) {
                val target = File(destDir, entry.name)
                if (entry.isDirectory) {
                    target.mkdirs()
                    continue
                }
                target.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input -> target.outputStream().use { input.copyTo(it) } }
                files.add(target)
            }
        }
        return files
    }
}
