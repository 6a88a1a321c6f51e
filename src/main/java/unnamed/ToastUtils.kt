package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * A toast at the given gravity. duration is Toast.LENGTH_SHORT/LENGTH_LONG, or a time in
 * milliseconds after which the toast is taken down.
 */
object ToastUtils {

    fun show(context: Context, text: String, gravity: Int, duration: Int) {
        val length = if (duration == Toast.LENGTH_LONG || duration > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        val toast = Toast.makeText(context, text, length)
        toast.setGravity(gravity, 0, 0)
        toast.show()
        if (duration > Toast.LENGTH_LONG) {
            Handler(Looper.getMainLooper()).postDelayed({ toast.cancel() }, duration.toLong())
        }
    }
}
