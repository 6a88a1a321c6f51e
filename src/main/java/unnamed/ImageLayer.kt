package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import kotlin.math.hypot

/**
 * One image sticker: a bitmap placed by its center, scale and angle (degrees). While selected it
 * shows its frame and three handles: delete at the top-left corner, move at the center, and
 * rotate/scale at the bottom-right corner. [matrix] maps the bitmap onto the view, and the export
 * draws the bitmap with it.
 */
class ImageLayer(context: Context) {

    private val density = context.resources.displayMetrics.density
    private val handleRadius = 12 * density

    private var mBitmap: Bitmap? = null
    private var mName: String? = null
    private val mMatrix = Matrix()
    private val rect = RectF()
    private var centerX = 0f
    private var centerY = 0f
    private var scale = 1f
    private var angle = 0f
    private var selected = false

    private val deleteRect = RectF()
    private val centerMoveRect = RectF()
    private val rotateScaleRect = RectF()

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.WHITE
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val deletePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    val bitmap: Bitmap?
        get() = mBitmap

    val matrix: Matrix?
        get() = mMatrix

    val name: String?
        get() = mName

    /** Places the bitmap at the middle of [view], at most half the view's width wide. */
    fun setBitmap(bitmap: Bitmap, view: View) {
        mBitmap = bitmap
        val maxWidth = view.width / 2f
        scale = if (maxWidth > 0 && bitmap.width > maxWidth) maxWidth / bitmap.width else 1f
        centerX = view.width / 2f
        centerY = view.height / 2f
        angle = 0f
        update()
    }

    fun setName(name: String?) {
        mName = name
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    /** The bounds before rotation. */
    fun getRect(): RectF? = rect

    fun getAngle(): Float = angle

    fun getDeleteRect(): RectF? = deleteRect

    fun getCenterMoveRect(): RectF? = centerMoveRect

    fun getRotateScaleRect(): RectF? = rotateScaleRect

    fun translate(dx: Float, dy: Float) {
        centerX += dx
        centerY += dy
        update()
    }

    /** Dragging the center handle moves the whole layer. */
    fun moveCenter(dx: Float, dy: Float) {
        translate(dx, dy)
    }

    /**
     * The rotate/scale handle moved by (dx, dy): the layer turns by the angle the handle swept
     * around the center and scales by the change of its distance from the center.
     */
    fun rotateAndScale(dx: Float, dy: Float) {
        val handleX = rotateScaleRect.centerX()
        val handleY = rotateScaleRect.centerY()
        val oldLength = hypot(handleX - centerX, handleY - centerY)
        if (oldLength == 0f) {
            return
        }
        val newLength = hypot(handleX + dx - centerX, handleY + dy - centerY)
        scale *= newLength / oldLength
        angle += Geometry.sweptDegrees(handleX, handleY, dx, dy, centerX, centerY)
        update()
    }

    /** [factor] is relative to the current scale. */
    fun scale(factor: Float) {
        scale *= factor
        update()
    }

    fun draw(canvas: Canvas) {
        mBitmap?.let { canvas.drawBitmap(it, mMatrix, bitmapPaint) }
        if (!selected) {
            return
        }
        canvas.save()
        canvas.rotate(angle, centerX, centerY)
        canvas.drawRect(rect, framePaint)
        canvas.restore()
        canvas.drawCircle(deleteRect.centerX(), deleteRect.centerY(), handleRadius, deletePaint)
        canvas.drawCircle(centerMoveRect.centerX(), centerMoveRect.centerY(), handleRadius / 2, handlePaint)
        canvas.drawCircle(rotateScaleRect.centerX(), rotateScaleRect.centerY(), handleRadius, handlePaint)
    }

    /** Recomputes the matrix, the bounds and the handle rects from center, scale and angle. */
    private fun update() {
        val width = (mBitmap?.width ?: 0) * scale
        val height = (mBitmap?.height ?: 0) * scale
        rect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2)
        mMatrix.setScale(scale, scale)
        mMatrix.postTranslate(rect.left, rect.top)
        mMatrix.postRotate(angle, centerX, centerY)
        setHandle(deleteRect, rotated(rect.left, rect.top))
        setHandle(centerMoveRect, PointF(centerX, centerY))
        setHandle(rotateScaleRect, rotated(rect.right, rect.bottom))
    }

    private fun rotated(x: Float, y: Float): PointF = Geometry.rotated(x, y, centerX, centerY, angle)

    private fun setHandle(handle: RectF, point: PointF) {
        handle.set(point.x - handleRadius, point.y - handleRadius, point.x + handleRadius, point.y + handleRadius)
    }
}
