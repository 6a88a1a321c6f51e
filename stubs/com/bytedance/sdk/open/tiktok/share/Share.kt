// Stand-in for the TikTok share SDK's Share request and response (response type 4 as in the SDK).
package com.bytedance.sdk.open.tiktok.share

import com.bytedance.sdk.open.tiktok.base.MediaContent
import com.bytedance.sdk.open.tiktok.common.model.BaseReq
import com.bytedance.sdk.open.tiktok.common.model.BaseResp

class Share {
    class Request : BaseReq() {
        var mMediaContent: MediaContent? = null
    }

    class Response : BaseResp() {
        override val type = 4
    }
}
