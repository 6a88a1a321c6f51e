package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Read access to the device's photos. */
object PermissionHelper {

    private const val REQUEST_CODE = 1001

    /**
     * True when the photo read permission is granted. Otherwise it is requested and false is
     * returned; the answer arrives in the activity's onRequestPermissionsResult.
     */
    fun checkPermissions(activity: Activity): Boolean {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
        return false
    }
}
