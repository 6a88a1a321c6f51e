/*
 * Holds a nullable list of categories plus private title and id fields.
 */
package com.obvinix.videoeditor.beans

class AppResData {
    val category: List<ClassData>? = null
    private val title: TitleData? = null
    private val s_id: String? = null
}
