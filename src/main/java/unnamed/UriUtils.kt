package unnamed

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Conversions between local file paths and Uris.
 */
object UriUtils {

    fun toUri(path: String): Uri = Uri.fromFile(File(path))

    /** The file path behind a file:// or MediaStore content:// Uri, or null if it has none. */
    fun getPath(uri: Uri, resolver: ContentResolver): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        resolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0) {
                    return cursor.getString(index)
                }
            }
        }
        return null
    }
}
