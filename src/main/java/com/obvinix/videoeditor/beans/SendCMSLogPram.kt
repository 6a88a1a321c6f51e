/*
 * Holds a product id, a user email and a version, all private and initialized to null.
 */
package com.obvinix.videoeditor.beans

class SendCMSLogPram {
    private val product_id: Int? = null
    private val useremail: String? = null
    private val version: String? = null
}
