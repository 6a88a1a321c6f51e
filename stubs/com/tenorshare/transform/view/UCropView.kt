// Stand-in for com.tenorshare.transform (a crop view library that is not served): UCropView, the
// crop image view with its overlay on top; the overlay shows the image view's crop rectangle.
package com.tenorshare.transform.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class UCropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val cropImageView = GestureCropImageView(context)
    val overlayView = OverlayView(context)

    init {
        addView(cropImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(overlayView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        cropImageView.cropBoundsChangeListener = { rect ->
            overlayView.cropViewRect.set(rect)
            overlayView.invalidate()
        }
    }
}
