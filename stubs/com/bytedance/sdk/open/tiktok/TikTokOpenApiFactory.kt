// Stand-in for the TikTok share SDK's TikTokOpenApiFactory: keeps the config and makes the API.
package com.bytedance.sdk.open.tiktok

import android.app.Activity
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi

object TikTokOpenApiFactory {
    var config: TikTokOpenConfig? = null
        private set

    fun init(config: TikTokOpenConfig): Boolean {
        this.config = config
        return true
    }

    fun create(activity: Activity): TikTokOpenApi = TikTokOpenApi(activity)
}
