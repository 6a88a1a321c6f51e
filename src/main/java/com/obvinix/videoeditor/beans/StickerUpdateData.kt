/*
 * Carries a type and a required state, and keeps postion and vis private.
 */
package com.obvinix.videoeditor.beans

class StickerUpdateData(val type: Int?, private val postion: Int?, private val vis: Int?, val state: Int)
