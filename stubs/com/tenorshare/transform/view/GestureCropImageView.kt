// Stand-in for com.tenorshare.transform (a crop view library that is not served):
// GestureCropImageView. It keeps a crop rectangle of the target aspect ratio (the image's own when
// none is given) centred in the view, fills it with the image, moves, scales and rotates the image
// by touch when enabled, mirrors it, keeps it covering the rectangle, saves the covered part, and
// colours bitmaps through a lookup table (LUT) image.
package com.tenorshare.transform.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.tenorshare.transform.callback.BitmapCropCallback
import java.io.FileOutputStream
import kotlin.math.atan2
import kotlin.math.cbrt
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class GestureCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TransformImageView(context, attrs, defStyleAttr) {

    internal var cropBoundsChangeListener: ((RectF) -> Unit)? = null
    private val cropRect = RectF()
    private val initialMatrix = Matrix()
    private var targetAspectRatio = 0f
    private var lut: Bitmap? = null
    private var gestureEnabled = true
    private var rotateEnabled = true
    private var scaleEnabled = true
    private var lastAngle = Float.NaN

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            postScale(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })
    private val panDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            postTranslate(-distanceX, -distanceY)
            return true
        }
    })

    /** Width / height of the crop rectangle; 0 or less takes the image's. */
    fun setTargetAspectRatio(ratio: Float) {
        targetAspectRatio = ratio
        if (width > 0 && drawable != null) onImageLaidOut()
    }

    fun setGestureEnabled(enabled: Boolean) {
        gestureEnabled = enabled
    }

    fun setRotateEnabled(enabled: Boolean) {
        rotateEnabled = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    /** Sets the crop rectangle and fills it with the image, centred. */
    override fun onImageLaidOut() {
        val d = drawable
        val w = d.intrinsicWidth.toFloat()
        val h = d.intrinsicHeight.toFloat()
        val ratio = if (targetAspectRatio > 0) targetAspectRatio else w / h
        val availW = (width - paddingLeft - paddingRight).toFloat()
        val availH = (height - paddingTop - paddingBottom).toFloat()
        val cropW = min(availW, availH * ratio)
        val cropH = cropW / ratio
        val left = paddingLeft + (availW - cropW) / 2
        val top = paddingTop + (availH - cropH) / 2
        cropRect.set(left, top, left + cropW, top + cropH)
        val scale = max(cropW / w, cropH / h)
        currentMatrix.setScale(scale, scale)
        currentMatrix.postTranslate(cropRect.centerX() - w * scale / 2, cropRect.centerY() - h * scale / 2)
        initialMatrix.set(currentMatrix)
        applyMatrix()
        cropBoundsChangeListener?.invoke(cropRect)
    }

    /** Back to the placement the image had when laid out: no move, zoom, rotation or mirror. */
    fun resetTransform() {
        currentMatrix.set(initialMatrix)
        applyMatrix()
    }

    fun postRotate(degrees: Float) {
        postRotate(degrees, cropRect.centerX(), cropRect.centerY())
    }

    /** Mirrors the image left to right about the crop rectangle's centre. */
    fun horizontalFlip() {
        currentMatrix.postScale(-1f, 1f, cropRect.centerX(), cropRect.centerY())
        applyMatrix()
    }

    /** Zooms in and moves the image, at once, just enough that it covers the crop rectangle. */
    fun setImageToWrapCropBounds() {
        val d = drawable ?: return
        val w = d.intrinsicWidth.toFloat()
        val h = d.intrinsicHeight.toFloat()
        var box = cropInImage() ?: return
        if (box.width() > w || box.height() > h) {
            val factor = max(box.width() / w, box.height() / h)
            currentMatrix.postScale(factor, factor, cropRect.centerX(), cropRect.centerY())
            box = cropInImage() ?: return
        }
        val dx = if (box.left < 0) box.left else if (box.right > w) box.right - w else 0f
        val dy = if (box.top < 0) box.top else if (box.bottom > h) box.bottom - h else 0f
        currentMatrix.preTranslate(dx, dy)
        applyMatrix()
    }

    /** Wrapping happens at once (no animation), so there is never one to stop. */
    fun cancelAllAnimations() {}

    /** The image pixels under the crop rectangle (bounding box when rotated), or null. */
    private fun cropInImage(): RectF? {
        val inverse = Matrix()
        if (!currentMatrix.invert(inverse)) return null
        return RectF(cropRect).also { inverse.mapRect(it) }
    }

    /**
     * Saves what the crop rectangle shows of the input image (not of a filtered bitmap shown since),
     * at the image's resolution, to the output Uri given to setImageUri, then answers on the calling
     * thread.
     */
    fun cropAndSaveImage(format: Bitmap.CompressFormat, quality: Int, callback: BitmapCropCallback) {
        try {
            val source = checkNotNull(inputBitmap) { "no image" }
            val output = checkNotNull(outputUri?.path) { "no output" }
            val box = checkNotNull(cropInImage()) { "no transform" }
            val scale = currentScale
            val outW = (cropRect.width() / scale).roundToInt()
            val outH = (cropRect.height() / scale).roundToInt()
            val matrix = Matrix(currentMatrix)
            matrix.postTranslate(-cropRect.left, -cropRect.top)
            matrix.postScale(1 / scale, 1 / scale)
            val result = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
            Canvas(result).drawBitmap(source, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
            FileOutputStream(output).use { result.compress(format, quality, it) }
            callback.onBitmapCropped(outputUri!!, box.left.roundToInt(), box.top.roundToInt(), outW, outH)
        } catch (e: Exception) {
            callback.onCropFailure(e)
        }
    }

    fun setLutBitmap(bitmap: Bitmap) {
        lut = bitmap
    }

    /**
     * A new bitmap with each colour looked up in the LUT. A square LUT of side S holding L^3 = S^2
     * cells (512 px: L 64 in 8 x 8 tiles; 64 px: L 16 in 4 x 4 tiles) is read as tiles, blue picking
     * the tile, red and green the cell in it. Any other image is read as three curves along its
     * middle row: each channel's value picks a column and takes that channel from it. Without a LUT
     * the bitmap is returned as it is.
     */
    fun filterImageBitmap(bitmap: Bitmap): Bitmap {
        val lut = lut ?: return bitmap
        val lw = lut.width
        val lh = lut.height
        val table = IntArray(lw * lh).also { lut.getPixels(it, 0, lw, 0, 0, lw, lh) }
        val levels = cbrt(lw.toDouble() * lh).roundToInt()
        val tiles = if (lw == lh && levels * levels * levels == lw * lh && lw % levels == 0) lw / levels else 0
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        for (i in pixels.indices) {
            val c = pixels[i]
            val out = if (tiles > 0) {
                val r = Color.red(c) * (levels - 1) / 255
                val g = Color.green(c) * (levels - 1) / 255
                val b = Color.blue(c) * (levels - 1) / 255
                table[((b / tiles) * levels + g) * lw + (b % tiles) * levels + r]
            } else {
                val row = lh / 2 * lw
                Color.rgb(
                    Color.red(table[row + Color.red(c) * (lw - 1) / 255]),
                    Color.green(table[row + Color.green(c) * (lw - 1) / 255]),
                    Color.blue(table[row + Color.blue(c) * (lw - 1) / 255])
                )
            }
            pixels[i] = (c and 0xFF000000.toInt()) or (out and 0xFFFFFF)
        }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { it.setPixels(pixels, 0, w, 0, 0, w, h) }
    }

    /** Pan with one finger, pinch to zoom, turn with two fingers, each when enabled; lifting re-covers the crop. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!gestureEnabled) return super.onTouchEvent(event)
        if (scaleEnabled) scaleDetector.onTouchEvent(event)
        if (rotateEnabled && event.pointerCount == 2) {
            val angle = Math.toDegrees(
                atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())
            ).toFloat()
            if (event.actionMasked == MotionEvent.ACTION_MOVE && !lastAngle.isNaN()) postRotate(angle - lastAngle)
            lastAngle = angle
        } else {
            lastAngle = Float.NaN
        }
        panDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) setImageToWrapCropBounds()
        return true
    }
}
