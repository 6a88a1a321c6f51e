/*
 * Queries MediaStore's external image table for seven columns, newest added first, and turns each
 * row that has a file path into a LocalFile marked as a photo. Columns are read by position, and
 * the use block closes the cursor; a null cursor leaves the list empty.
 */
package unnamed

import android.content.Context
import android.provider.MediaStore
import com.obvinix.videoeditor.beans.LocalFile
import java.io.File

/** The device's photos, read from MediaStore. */
object LocalFileLoader {

    /**
     * Every image MediaStore lists, newest first. Blocking: run it off the main thread. Without
     * read permission the list is empty.
     */
    fun loadLocalFiles(context: Context): MutableList<LocalFile> {
        val files = ArrayList<LocalFile>()
        // The indexes 0 to 6 below follow this order, so adding or reordering a column shifts
        // every read.
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE
        )
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without a DATA path are skipped, since the path, folder and thumbnail all
                // come from it.
                val path = cursor.getString(2) ?: continue
                val file = LocalFile()
                file.videoId = cursor.getLong(0)
                file.videoName = cursor.getString(1)
                file.videoPath = path
                file.videoFolderPath = File(path).parent
                // DATE_ADDED is in seconds; kept as milliseconds.
                file.createTime = (cursor.getLong(3) * 1000).toString()
                // A photo has no duration, and the image file doubles as its own thumbnail.
                file.duration = 0
                file.isVideo = false
                file.thumbPath = path
                file.width = cursor.getInt(4)
                file.hieght = cursor.getInt(5)
                file.fileSize = cursor.getLong(6)
                file.choiceNum = 0
                files.add(file)
            }
        }
        return files
    }
}
