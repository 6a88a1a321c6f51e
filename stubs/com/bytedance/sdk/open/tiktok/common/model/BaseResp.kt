// Stand-in for the TikTok share SDK's BaseResp.
package com.bytedance.sdk.open.tiktok.common.model

abstract class BaseResp {
    abstract val type: Int
}
