// Stand-in for com.tenorshare.transform (a crop view library that is not served): TransformImageView,
// an ImageView whose image is placed by a Matrix. setImageUri decodes the input file; once the image
// is laid out, onImageLaidOut places it and onLoadComplete follows.
package com.tenorshare.transform.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import java.io.FileNotFoundException
import kotlin.math.atan2
import kotlin.math.sqrt

open class TransformImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    interface TransformImageListener {
        fun onLoadComplete()
        fun onLoadFailure(e: Exception)
        fun onRotate(currentAngle: Float)
        fun onScale(currentScale: Float)
    }

    protected val currentMatrix = Matrix()
    protected var outputUri: Uri? = null
    /** The image decoded from the input file; a filtered bitmap shown later does not replace it. */
    protected var inputBitmap: Bitmap? = null
    private var listener: TransformImageListener? = null
    private var laidOut = false
    private var loadPending = false

    init {
        scaleType = ScaleType.MATRIX
    }

    val viewBitmap: Bitmap?
        get() = (drawable as? BitmapDrawable)?.bitmap

    /** Scale of the image on screen. */
    val currentScale: Float
        get() = matrixValues().let { sqrt(it[Matrix.MSCALE_X] * it[Matrix.MSCALE_X] + it[Matrix.MSKEW_Y] * it[Matrix.MSKEW_Y]) }

    /** Rotation of the image in degrees. */
    val currentAngle: Float
        get() = matrixValues().let { -Math.toDegrees(atan2(it[Matrix.MSKEW_X], it[Matrix.MSCALE_X]).toDouble()).toFloat() }

    fun setTransformImageListener(listener: TransformImageListener) {
        this.listener = listener
    }

    /** Shows the input file; the crop is saved to output later. */
    fun setImageUri(input: Uri, output: Uri) {
        outputUri = output
        val bitmap = input.path?.let { BitmapFactory.decodeFile(it) }
        if (bitmap == null) {
            listener?.onLoadFailure(FileNotFoundException(input.toString()))
            return
        }
        laidOut = false
        loadPending = true
        inputBitmap = bitmap
        setImageBitmap(bitmap)
    }

    /** A bitmap of another size is placed afresh; one of the same size keeps the transform. */
    override fun setImageBitmap(bm: Bitmap?) {
        val old = viewBitmap
        super.setImageBitmap(bm)
        if (bm != null && (old == null || old.width != bm.width || old.height != bm.height)) laidOut = false
        layOutImage()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) laidOut = false
        layOutImage()
    }

    protected fun layOutImage() {
        if (laidOut || drawable == null || width == 0 || height == 0) return
        laidOut = true
        onImageLaidOut()
        if (loadPending) {
            loadPending = false
            listener?.onLoadComplete()
        }
    }

    /** Places a newly shown image, or the image after the view's size changed. */
    protected open fun onImageLaidOut() {
        currentMatrix.reset()
        applyMatrix()
    }

    protected fun applyMatrix() {
        imageMatrix = currentMatrix
        listener?.onScale(currentScale)
        listener?.onRotate(currentAngle)
    }

    protected fun postScale(factor: Float, px: Float, py: Float) {
        currentMatrix.postScale(factor, factor, px, py)
        applyMatrix()
    }

    protected fun postRotate(degrees: Float, px: Float, py: Float) {
        currentMatrix.postRotate(degrees, px, py)
        applyMatrix()
    }

    protected fun postTranslate(dx: Float, dy: Float) {
        currentMatrix.postTranslate(dx, dy)
        applyMatrix()
    }

    private fun matrixValues() = FloatArray(9).also { currentMatrix.getValues(it) }
}
