/*
 * Bundles environment, product id and version strings as private constructor values.
 */
package com.obvinix.videoeditor.beans

class GetTemplatePram(
    private val env: String?,
    private val pro_id: String?,
    private val version: String?
)
