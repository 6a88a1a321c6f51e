/*
 * Groups a name, a TextJson style and a Typeface in one object.
 */
package com.obvinix.videoeditor.beans

import android.graphics.Typeface

class TextStickerData {
    var name:String? = null
    var textJson: TextJson? = null
    var typeface: Typeface? = null
}
