/*
 * Application setup: stores the singleton, initializes utility, preference, config and SDK
 * libraries, then logs launch analytics. Preferences are initialized before the first-start check
 * reads them; device details are logged once, a start event on every launch.
 */
package com.obvinix.videoeditor

import android.os.Build
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig
import com.obvinix.architecture.VMApplication
import unnamed.AppConfig
import unnamed.DeviceInfoUtils
import unnamed.PrefStore
import unnamed.NetworkHelper
import unnamed.SdkInitializer
import unnamed.Analytics

class ObviNixAPP : VMApplication() {

    override fun onCreate() {
        super.onCreate()
        // Set first so anything called afterwards can reach instance.
        instance = this

        Utils.init(this)
        PrefStore.getInstance()?.init(this)

        AppConfig.getInstance().load()

        SdkInitializer.initialize(this)
        TikTokOpenApiFactory.init(
            TikTokOpenConfig(
                "YOUR_TIKTOK_CLIENT_KEY"
            )
        )

        // A missing key defaults to true, so a fresh install counts as first start; the flag is
        // saved before logging, so the block runs once.
        if (PrefStore.getInstance()?.getBoolean("isAPPFirstStart", true) == true) {
            PrefStore.getInstance()?.putBoolean("isAPPFirstStart", false)
            val networkType = NetworkHelper.getNetworkType(this)
            var netState: String
            // Codes outside 0 to 5 are reported as "4G".
            when (networkType) {
                0 -> netState = "NONE"
                1 -> netState = "WIFI"
                2 -> netState = "2G"
                3 -> netState = "3G"
                4 -> netState = "4G"
                5 -> netState = "5G"
                else -> netState = "4G"
            }

            Analytics.logEvent(this, "App_info", "Andriod_Version", Build.VERSION.RELEASE)
            Analytics.logEvent(this, "App_info", "Internet", netState)
            Analytics.logEvent(this, "App_info", "CPU", Build.HARDWARE)
            Analytics.logEvent(this, "App_info", "RAM", DeviceInfoUtils.getRamInfo(this))
            Analytics.logEvent(this, "App_info", "Storage", DeviceInfoUtils.getRomInfo(this))
        }

        // Logged on every launch, unlike the block above.
        Analytics.logEvent(this, "CrashRate", "Start", "1")
    }

    companion object {
         var instance: ObviNixAPP? = null
            private set
    }
}
