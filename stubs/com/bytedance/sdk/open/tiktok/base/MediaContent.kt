// Stand-in for the TikTok share SDK's MediaContent: the media of a share request.
package com.bytedance.sdk.open.tiktok.base

class MediaContent {
    var mMediaObject: VideoObject? = null
}
