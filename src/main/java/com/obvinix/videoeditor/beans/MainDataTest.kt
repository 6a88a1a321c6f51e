/*
 * Same shape as MainData, but every JSON key except effect25 differs. All fields are private, so
 * nothing outside this class reads them.
 */
package com.obvinix.videoeditor.beans

import com.google.gson.annotations.SerializedName

/*
测试数据
 */
class MainDataTest {
    /**
     * Gson fills private fields by reflection, so no getter is needed.
     */
    @SerializedName("effect1")
    private val templateListData: AppResData? = null

    @SerializedName("effect2")
    private val bannerListData: AppResData? = null

    @SerializedName("effect3")
    private val stickerListData: AppResData? = null

    @SerializedName("effect4")
    private val textListData: AppResData? = null

    @SerializedName("effect5")
    private val filterListData: AppResData? = null

    @SerializedName("effect25")
    private val questionListData : AppResData? = null
}
