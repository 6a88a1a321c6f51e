/*
 * Pairs a payment state code with the goods id it refers to.
 */
package com.obvinix.videoeditor.beans

class PayResult {
    var state: Int? = null
    var goodsid: String? = null
}
