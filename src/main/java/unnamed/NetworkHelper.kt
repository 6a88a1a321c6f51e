/*
 * Maps the active network from the deprecated NetworkInfo API to one of six codes: no connection,
 * any non-mobile type, or a mobile generation chosen from the radio subtype. Each call reads the
 * current state afresh; nothing is cached.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * The current connection as a code: 0 none, 1 Wi-Fi (or another non-mobile link), 2 2G, 3 3G,
 * 4 4G, 5 5G. An unknown mobile type counts as 4G.
 */
object NetworkHelper {

    private const val NONE = 0
    private const val WIFI = 1
    private const val MOBILE_2G = 2
    private const val MOBILE_3G = 3
    private const val MOBILE_4G = 4
    private const val MOBILE_5G = 5

    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null means no default network; a network still connecting reports isConnected false and
        // also counts as none.
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return NONE
        }
        if (info.type != ConnectivityManager.TYPE_MOBILE) {
            return WIFI
        }
        // For example NETWORK_TYPE_LTE matches no branch and lands in else, giving 4.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> MOBILE_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> MOBILE_3G
            // NR is the one subtype that yields 5, so every other unlisted subtype ends at 4.
            TelephonyManager.NETWORK_TYPE_NR -> MOBILE_5G
            else -> MOBILE_4G
        }
    }
}
