// Stand-in for the TikTok share SDK's BaseReq.
package com.bytedance.sdk.open.tiktok.common.model

abstract class BaseReq {
    /** The activity, by class name, that the TikTok app answers to. */
    var callerLocalEntry: String? = null
}
