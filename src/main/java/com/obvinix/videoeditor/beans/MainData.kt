/*
 * Gson target whose six AppResData groups come from the JSON keys named in the annotations; a
 * missing key leaves its field null.
 */
package com.obvinix.videoeditor.beans

import com.google.gson.annotations.SerializedName

class MainData {

    /**
     * The JSON key, not the field name, decides which group fills this field.
     */
    @SerializedName("effect14")
    val templateListData: AppResData? = null

    @SerializedName("effect15")
    val bannerListData: AppResData? = null

    @SerializedName("effect16")
    val filterListData: AppResData? = null

    @SerializedName("effect17")
    val stickerListData: AppResData? = null

    @SerializedName("effect18")
    val textListData: AppResData? = null

    @SerializedName("effect25")
    val questionListData : AppResData? = null
}
