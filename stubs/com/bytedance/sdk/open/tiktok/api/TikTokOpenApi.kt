// Stand-in for the TikTok share SDK's TikTokOpenApi. The TikTok app is absent, so share() only
// records the request and answers false. handleIntent() hands a share response carried by the
// intent (extra TYPE = 4) to onResp, reports an intent of any other type to onErrorIntent, and
// answers false for an intent without a type.
package com.bytedance.sdk.open.tiktok.api

import android.app.Activity
import android.content.Intent
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler
import com.bytedance.sdk.open.tiktok.share.Share

class TikTokOpenApi(activity: Activity) {

    fun share(request: Share.Request): Boolean {
        sharedRequests.add(request)
        return false
    }

    fun handleIntent(intent: Intent?, handler: IApiEventHandler?): Boolean {
        val type = intent?.getIntExtra(TYPE, 0) ?: 0
        if (type == 0 || handler == null) return false
        val response = Share.Response()
        if (type != response.type) {
            handler.onErrorIntent(intent)
            return false
        }
        handler.onResp(response)
        return true
    }

    companion object {
        const val TYPE = "_aweme_open_sdk_params_type"

        /** Every request given to share(), oldest first. */
        val sharedRequests = mutableListOf<Share.Request>()
    }
}
