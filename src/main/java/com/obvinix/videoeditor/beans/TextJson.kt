package com.obvinix.videoeditor.beans

import com.google.gson.annotations.SerializedName as al0

/**
 * Fields are private with no setters. Only font color, font size, outline color and outline width
 * are readable, and each is null when absent.
 */
class TextJson {
    @al0("content")
    private var mContent:String? = null
    @al0("font_size")
    private var mFont_size:Int? = null
    @al0("outline_width")
    private var mOutLineWidth:Int? = null
    @al0("font_color")
    private var mFont_color:String? = null
    @al0("outline_color")
    private var mOutLineColor:String? = null
    @al0("bold")
    private var mBold:Boolean? = null
    @al0("italic")
    private var mItalic:Boolean? = null
    @al0("underline")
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
