package com.obvinix.videoeditor.beans

import com.google.gson.annotations.SerializedName as SerializedKey

/*
测试数据
 */
class MainDataTest {
    /**
     * Keys effect1 to effect5 follow a different section order than MainData. Only effect25 is
     * shared.
     */
    @SerializedKey("effect1")
    private val templateListData: AppResData? = null

    @SerializedKey("effect2")
    private val bannerListData: AppResData? = null

    @SerializedKey("effect3")
    private val stickerListData: AppResData? = null

    @SerializedKey("effect4")
    private val textListData: AppResData? = null

    @SerializedKey("effect5")
    private val filterListData: AppResData? = null

    @SerializedKey("effect25")
    private val questionListData : AppResData? = null
}
