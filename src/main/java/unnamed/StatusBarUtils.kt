package unnamed

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

object StatusBarUtils {

    /** With [lightMode] the status bar icons are drawn dark, for a light status bar. */
    fun setStatusBar(activity: Activity, lightMode: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = lightMode
    }
}
