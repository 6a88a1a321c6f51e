/*
 * A VideoView whose measured size comes only from the parent's measure specs, ignoring the video's
 * own dimensions.
 */
package com.obvinix.videoeditor.customviews.videoplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class MyVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // With a default of 0, getDefaultSize takes the spec size for EXACTLY and AT_MOST and
        // gives 0 for UNSPECIFIED, replacing what super measured.
        val width: Int = getDefaultSize(0, widthMeasureSpec)
        val height: Int = getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

}
