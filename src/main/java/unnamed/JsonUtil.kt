package unnamed

import android.content.Context
import com.google.gson.Gson
import java.io.File

/** Reads JSON with Gson from a file or an asset. */
object JsonUtil {

    private val gson = Gson()

    fun <T> parseFile(file: File, clazz: Class<T>): T? =
        file.bufferedReader().use { gson.fromJson(it, clazz) }

    /** A null [path] gives null. */
    fun <T> parseAsset(context: Context, path: String?, clazz: Class<T>): T? {
        if (path == null) return null
        return context.assets.open(path).bufferedReader().use { gson.fromJson(it, clazz) }
    }
}
