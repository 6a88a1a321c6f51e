// Stand-in for com.tenorshare.transform (a crop view library that is not served): the overlay of
// UCropView, dimming everything outside the crop rectangle and framing it, with a 3 x 3 grid when
// shown.
package com.tenorshare.transform.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class OverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** The crop rectangle in this view's pixels, set by GestureCropImageView. */
    val cropViewRect = RectF()
    private var dimmedColor = 0x8C000000.toInt()
    private var showCropGrid = true
    private val dimPaint = Paint()
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3f
    }
    private val gridPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0x80FFFFFF.toInt()
        strokeWidth = 1f
    }

    fun setDimmedColor(color: Int) {
        dimmedColor = color
    }

    fun setShowCropGrid(show: Boolean) {
        showCropGrid = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = cropViewRect
        dimPaint.color = dimmedColor
        canvas.drawRect(0f, 0f, width.toFloat(), r.top, dimPaint)
        canvas.drawRect(0f, r.bottom, width.toFloat(), height.toFloat(), dimPaint)
        canvas.drawRect(0f, r.top, r.left, r.bottom, dimPaint)
        canvas.drawRect(r.right, r.top, width.toFloat(), r.bottom, dimPaint)
        canvas.drawRect(r, framePaint)
        if (showCropGrid) {
            for (i in 1..2) {
                val x = r.left + r.width() * i / 3
                val y = r.top + r.height() * i / 3
                canvas.drawLine(x, r.top, x, r.bottom, gridPaint)
                canvas.drawLine(r.left, y, r.right, y, gridPaint)
            }
        }
    }
}
