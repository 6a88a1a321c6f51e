/*
 * Bundles a product id plus subject, email, content, version and system strings as private values.
 */
package com.obvinix.videoeditor.beans

class SendCMSPram(
    private val product_id: Int?,
    private val subject: String?,
    private val useremail: String?,
    private val content: String?,
    private val version: String?,
    private val system: String?
)
