/*
 * Shows a source image scaled to cover the view by copying it once into a view-sized layer bitmap.
 * The layer is drawn through the public myTypeMatrix, which callers can change before
 * invalidating.
 */
package com.obvinix.videoeditor.customviews.ai.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class DarwViewClear : View {

    var darwListener: DarwClearListener? = null
    private var sourceBitmap: Bitmap? = null
    private var drawCanvas: Canvas? = null
    private var bitmapPaint: Paint? = null
    private var layerBitmap: Bitmap? = null
    private var penPaint: Paint? = null
    private var viewWidth = 0
    private var viewHeight = 0
    private var strokeWidth = 10
    private var lastCanvas: Canvas? = null
    private var context: Context? = null
    var myTypeMatrix: Matrix? = null
    /**
     * Only the two-argument constructor sets context and myTypeMatrix.
     */
    constructor(c: Context) : super(c) {}

    @SuppressLint("Recycle")
    constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
        context = c
        myTypeMatrix = Matrix()
    }


    /**
     * Works like DarwView.setSourceBitmap without the colour mask, so the source is drawn as is;
     * it needs a non-zero size from onSizeChanged, and each call replaces the layer.
     */
    fun setBitmap(bitmap: Bitmap) {
        layerBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        drawCanvas = Canvas(layerBitmap!!)
        sourceBitmap = bitmap
        val paint = Paint()
        paint.isDither = true
        paint.isAntiAlias = true
        paint.isFilterBitmap = true

        // scale the source so it covers the whole view
        val sx = viewWidth.toFloat() / bitmap.getWidth()
        val sy = viewHeight.toFloat() / bitmap.getHeight()
        val max = maxOf(sx, sy)
        val matrix = Matrix()
        matrix.postScale(max, max)
        drawCanvas?.drawBitmap(bitmap, matrix, paint)
        invalidate()
    }

    fun getbmp(): Bitmap? {
        return layerBitmap
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.concat(myTypeMatrix)
        // Keeps the last canvas onDraw received, already transformed by myTypeMatrix.
        lastCanvas = canvas

        layerBitmap?.let {
            canvas.drawBitmap(it, 0F, 0F, bitmapPaint)

        }


    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Size is recorded only before the first layer is created, so the layer keeps its first
        // dimensions.
        if (layerBitmap == null) {
            viewWidth = w
            viewHeight = h
        }
    }

    fun setstoker(width: Int) {
        strokeWidth = width
        penPaint?.strokeWidth = width.toFloat()
    }

    interface DarwClearListener
}
