package unnamed

import android.content.Context
import com.obvinix.stubanalytics.AnalyticsSdk

/**
 * Analytics events as (category, action, label), handed to the analytics SDK.
 */
object Analytics {

    fun logEvent(context: Context?, category: String, action: String, label: String?) {
        AnalyticsSdk.logEvent(category, action, label)
    }
}
