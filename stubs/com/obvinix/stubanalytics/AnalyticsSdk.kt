/*
 * Stand-in for the analytics SDK behind the app's event wrapper (unnamed.Analytics) and its
 * start-up SDK init (unnamed.SdkInitializer). The real SDK is not identifiable from the code and is
 * not served; this one keeps every event in memory and prints it to the log.
 */
package com.obvinix.stubanalytics

import android.content.Context
import android.util.Log

object AnalyticsSdk {

    private const val TAG = "AnalyticsSdk"

    class Event(val category: String, val action: String, val label: String?)

    /** Every event logged since the process started, oldest first. */
    val events: MutableList<Event> = mutableListOf()

    var isInitialized = false
        private set

    @Synchronized
    fun init(context: Context) {
        if (!isInitialized) {
            isInitialized = true
            Log.i(TAG, "init ${context.packageName}")
        }
    }

    /** Events logged before [init] are kept as well, as an SDK would queue them. */
    @Synchronized
    fun logEvent(category: String, action: String, label: String?) {
        events.add(Event(category, action, label))
        Log.i(TAG, "event $category / $action / $label")
    }
}
