/*
 * Holds a product's id, type, currency and price, and keeps its state private.
 */
package com.obvinix.videoeditor.beans

class GoodsInfo {
    var goodsId: String? = null
    var goodsType: Int? = null
    var goodsCurrency: String? = null
    var goodsPrice: String? = null
    private var goodsInfoState: Int? = null
}
