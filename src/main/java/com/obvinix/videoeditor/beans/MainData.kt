package com.obvinix.videoeditor.beans

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * Sections bind to keys effect14 to effect18 and effect25, not to field names.
 */
class MainData {

    @SerializedKey("effect14")
    val templateListData: AppResData? = null

    @SerializedKey("effect15")
    val bannerListData: AppResData? = null

    @SerializedKey("effect16")
    val filterListData: AppResData? = null

    @SerializedKey("effect17")
    val stickerListData: AppResData? = null

    @SerializedKey("effect18")
    val textListData: AppResData? = null

    @SerializedKey("effect25")
    val questionListData : AppResData? = null
}
