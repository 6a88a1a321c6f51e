/*
 * Holds one text style read through the @SerializedName keys. All fields are private, and only the
 * font color, font size, outline color and outline width have getters, each null unless its key
 * was set.
 */
package com.obvinix.videoeditor.beans

import com.google.gson.annotations.SerializedName

class TextJson {
    @SerializedName("content")
    private var mContent:String? = null
    @SerializedName("font_size")
    private var mFont_size:Int? = null
    @SerializedName("outline_width")
    private var mOutLineWidth:Int? = null
    @SerializedName("font_color")
    private var mFont_color:String? = null
    @SerializedName("outline_color")
    private var mOutLineColor:String? = null
    @SerializedName("bold")
    private var mBold:Boolean? = null
    @SerializedName("italic")
    private var mItalic:Boolean? = null
    @SerializedName("underline")
    private var mUnderline:Boolean? = null

    fun getFontColor():String?{
        return mFont_color
    }

    fun getFontSize():Int?{
        return mFont_size
    }

    fun getOutLineColor():String?{
        return mOutLineColor
    }

    fun getOutLineWidth():Int?{
        return mOutLineWidth
    }


}
