// Stand-in for the TikTok share SDK's TikTokOpenConfig (the SDK is not served and its host app is
// absent): the client key given at start-up.
package com.bytedance.sdk.open.tiktok

class TikTokOpenConfig(val clientKey: String)
