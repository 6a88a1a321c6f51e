// Stand-in for the TikTok share SDK's VideoObject: the video paths (or URIs) to share.
package com.bytedance.sdk.open.tiktok.base

class VideoObject {
    var mVideoPaths: ArrayList<String>? = null
}
