package unnamed

import android.content.Context
import com.obvinix.stubanalytics.AnalyticsSdk

/**
 * Starts the third-party (analytics) SDK. Called at every launch and again after the policy is
 * accepted; a second call does nothing.
 */
object SdkInitializer {

    fun initialize(context: Context) {
        AnalyticsSdk.init(context.applicationContext)
    }
}
