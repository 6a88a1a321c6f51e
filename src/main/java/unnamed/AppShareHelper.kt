package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Sharing the exported video with other apps. */
object AppShareHelper {

    private const val AUTHORITY = "com.obvinix.videoeditor.fileprovider"

    private val TIKTOK_PACKAGES = arrayOf("com.zhiliaoapp.musically", "com.ss.android.ugc.trill")

    fun isAppInstalled(packageName: String, context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The content URI (as text) under the app's FileProvider for a file:// [uri], readable by both
     * TikTok apps, as the TikTok share takes it. Null when the file lies outside the provider's
     * paths.
     */
    fun toShareUri(context: Context, uri: Uri): String? {
        val path = uri.path ?: return null
        val contentUri = try {
            FileProvider.getUriForFile(context, AUTHORITY, File(path))
        } catch (e: IllegalArgumentException) {
            return null
        }
        for (packageName in TIKTOK_PACKAGES) {
            context.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return contentUri.toString()
    }
}
