package unnamed

import java.util.Locale

object TimeFormatter {

    /** Whole seconds as "mm:ss", e.g. 75 gives "01:15". */
    fun formatTime(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}
